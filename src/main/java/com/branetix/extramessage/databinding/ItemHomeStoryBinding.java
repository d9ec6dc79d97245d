/*
 * Defines the shared shape of the home story row binding: the commentContainer view and the
 * bindable viewModel, with setViewModel left to a concrete subclass.
 */
package com.branetix.extramessage.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;
import com.branetix.extramessage.viewmodel.feed.StoryItemViewModel;

public abstract class ItemHomeStoryBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout commentContainer;

    @Bindable
    protected StoryItemViewModel viewModel;

    /**
     * The subclass supplies commentContainer from its mapped views, and _localFieldCount is the
     * number of observable slots it uses.
     */
    protected ItemHomeStoryBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, FrameLayout commentContainer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.commentContainer = commentContainer;
    }

    public abstract void setViewModel(@Nullable StoryItemViewModel viewModel);

    @Nullable
    public StoryItemViewModel getViewModel() {
        return viewModel;
    }
}
