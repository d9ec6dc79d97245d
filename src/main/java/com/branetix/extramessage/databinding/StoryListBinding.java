/*
 * Abstract binding base that holds a StoryListViewModel and exposes two views: a
 * VerticalSwipeRefreshLayout and a RecyclerView. Callers reach them directly through the public
 * final fields, and subclasses implement setViewModel to store the model.
 */
package com.branetix.extramessage.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import com.branetix.extramessage.view.custom.VerticalSwipeRefreshLayout;
import com.branetix.extramessage.viewmodel.StoryListViewModel;

public abstract class StoryListBinding extends ViewDataBinding {
    @NonNull
    public final VerticalSwipeRefreshLayout refreshLayout;

    @NonNull
    public final RecyclerView recyclerView;

    @Bindable
    protected StoryListViewModel viewModel;

    /**
     * Both views are passed in by the subclass and assigned once. They have different types, so an
     * argument mix-up fails at compile time.
     */
    protected StoryListBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, VerticalSwipeRefreshLayout refreshLayout, RecyclerView recyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.refreshLayout = refreshLayout;
        this.recyclerView = recyclerView;
    }

    public abstract void setViewModel(@Nullable StoryListViewModel viewModel);

    @Nullable
    public StoryListViewModel getViewModel() {
        // Returns the field as it was last assigned; before any assignment it is null.
        return viewModel;
    }
}
