/*
 * Abstract base for a single continued-story item binding. It exposes the cover image and feed
 * text as final fields, set once by the subclass's constructor call. The ContinuedStoryViewModel
 * is kept in a @Bindable field that subclasses fill in setViewModel, and getViewModel may return
 * null.
 */
package com.branetix.extramessage.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.branetix.extramessage.viewmodel.feed.ContinuedStoryViewModel;

public abstract class ContinuedStoryBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivCover;

    @NonNull
    public final TextView tvFeed;

    @Bindable
    protected ContinuedStoryViewModel viewModel;

    /**
     * ivCover and tvFeed are taken as the subclass found them.
     */
    protected ContinuedStoryBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, ImageView ivCover, TextView tvFeed) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivCover = ivCover;
        this.tvFeed = tvFeed;
    }

    public abstract void setViewModel(@Nullable ContinuedStoryViewModel viewModel);

    @Nullable
    public ContinuedStoryViewModel getViewModel() {
        return viewModel;
    }
}
