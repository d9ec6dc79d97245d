/*
 * Binds a continued-story list row: a root LinearLayout whose height follows the model's
 * observable selectedIndex, plus a header container and a recycler view handed to the base class.
 * Setting the model, or any change to selectedIndex, marks a dirty bit and requests a rebind.
 * executeBindings then re-registers on the current field and writes its value into the root's
 * layout height. The two child views are found by id through the static id table, not by binding
 * tag.
 */
package com.branetix.extramessage.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import com.branetix.extramessage.BR;
import com.branetix.extramessage.R;
import com.branetix.extramessage.viewmodel.feed.ContinuedStoryListViewModel;

public class ItemContinuedListBinding extends ContinuedListBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Each id maps to its slot in the mapBindings array: the header container to 1 and the
        // recycler view to 2, leaving 0 for the tagged root.
        sViewsWithIds.put(R.id.header_container, 1);
        sViewsWithIds.put(R.id.recycler_view, 2);
    }

    private final LinearLayout mboundView0;
    // dirty flags: 0x1L viewModel.selectedIndex, 0x2L viewModel, 0x4L null
    private long mDirtyFlags = -1L;

    public ItemContinuedListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ItemContinuedListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1 reserves slot 0 for selectedIndex. Slots 1 and 2 are cast to the
        // base class's view types, so those layout ids must name a FrameLayout and a RecyclerView.
        super(bindingComponent, root, 1, (FrameLayout) bindings[1], (RecyclerView) bindings[2]);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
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
            setViewModel((ContinuedStoryListViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable ContinuedStoryListViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 is ever registered, so this is the selectedIndex change; any other pair is
        // ignored.
        if (localFieldId == 0 && fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ContinuedStoryListViewModel viewModel = this.viewModel;
        if ((dirtyFlags & 0x7L) != 0) {
            ObservableInt viewModelSelectedIndex = viewModel != null ? viewModel.selectedIndex : null;
            updateRegistration(0, viewModelSelectedIndex);
            ViewGroup.LayoutParams params = this.mboundView0.getLayoutParams();
            // With no model, updateRegistration drops the listener and the height stays as it was;
            // the same happens if the root has no layout params yet. Example: selectedIndex
            // holding 240 gives a 240 px row.
            if (viewModelSelectedIndex != null && params != null) {
                // app:layoutHeight: the row height in px
                params.height = viewModelSelectedIndex.get();
                this.mboundView0.setLayoutParams(params);
            }
        }
    }
}
