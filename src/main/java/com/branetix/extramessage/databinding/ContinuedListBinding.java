/*
 * Abstract base for a continued-story list binding. It exposes a header container and a
 * RecyclerView as public final fields, each set once from the views the subclass finds. The view
 * model lives in a protected @Bindable field; subclasses set it in setViewModel, and getViewModel
 * returns it, possibly null.
 */
package com.branetix.extramessage.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import com.branetix.extramessage.viewmodel.feed.ContinuedStoryListViewModel;

public abstract class ContinuedListBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout headerContainer;

    @NonNull
    public final RecyclerView recyclerView;

    @Bindable
    protected ContinuedStoryListViewModel viewModel;

    /**
     * Both views come from the subclass's lookup and are stored unchanged.
     */
    protected ContinuedListBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, FrameLayout headerContainer, RecyclerView recyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.headerContainer = headerContainer;
        this.recyclerView = recyclerView;
    }

    public abstract void setViewModel(@Nullable ContinuedStoryListViewModel viewModel);

    @Nullable
    public ContinuedStoryListViewModel getViewModel() {
        return viewModel;
    }
}
