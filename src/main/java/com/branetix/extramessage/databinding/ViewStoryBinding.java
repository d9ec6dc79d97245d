/*
 * Binds the story list layout, a VerticalSwipeRefreshLayout root that holds a RecyclerView, to a
 * StoryListViewModel. The views reach the base class as public fields, and no binding expression
 * uses the model. Construction runs invalidateAll, which sets the 0x2 bit and schedules
 * executeBindings, whose only work is to clear the flags.
 */
package com.branetix.extramessage.databinding;

import android.databinding.DataBindingComponent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import com.branetix.extramessage.BR;
import com.branetix.extramessage.R;
import com.branetix.extramessage.view.custom.VerticalSwipeRefreshLayout;
import com.branetix.extramessage.viewmodel.StoryListViewModel;

public class ViewStoryBinding extends StoryListBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Puts the RecyclerView found by R.id.recycler_view into slot 1 of the bindings array;
        // slot 0 is the root.
        sViewsWithIds.put(R.id.recycler_view, 1);
    }

    // dirty flags: 0x1L viewModel, 0x2L null
    private long mDirtyFlags = -1L;

    public ViewStoryBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots: the root and the one view with an id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private ViewStoryBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (VerticalSwipeRefreshLayout) bindings[0], (RecyclerView) bindings[1]);
        // Setting the tag to null clears the layout tag that mapBindings matched; setRootTag then
        // tags the root with this binding.
        this.refreshLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.viewModel == variableId) {
            setViewModel((StoryListViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable StoryListViewModel viewModel) {
        // Stores the model without setting a dirty bit or rebinding, since nothing in the layout
        // reads it.
        this.viewModel = viewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
