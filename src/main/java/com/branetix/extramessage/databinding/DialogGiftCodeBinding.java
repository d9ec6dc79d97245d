/*
 * Sets up the gift-code dialog layout for a GiftCodeDialogViewModel. Two containers are found by
 * resource id and handed to the superclass as FrameLayouts, and the root is kept here. Setting the
 * view model marks the 0x1 flag and requests a rebind. executeBindings takes and clears the flags
 * but binds no view properties.
 */
package com.branetix.extramessage.databinding;

import android.databinding.DataBindingComponent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.branetix.extramessage.BR;
import com.branetix.extramessage.R;
import com.branetix.extramessage.account.GiftCodeDialogViewModel;

public class DialogGiftCodeBinding extends GiftCodeDialogBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Maps title_container to slot 1 and recycler_container to slot 2, so mapBindings finds
        // those untagged views by id and places them at those indices.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_container, 1);
        sViewsWithIds.put(R.id.recycler_container, 2);
    }

    @NonNull
    private final LinearLayout mboundView0;
    // flag  0 (0x1L): viewModel, 1 (0x2L): null
    private long mDirtyFlags = 0xffffffffffffffffL;

    public DialogGiftCodeBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count of 3 covers the tagged root at index 0 plus the two id-mapped containers at 1
        // and 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private DialogGiftCodeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observable fields are watched; onFieldChange therefore always returns
        // false.
        super(bindingComponent, root, 0, (FrameLayout) bindings[1], (FrameLayout) bindings[2]);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the all-ones start value with the all bit alone, so hasPendingBindings
            // reports true until a pass has run.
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
            setViewModel((GiftCodeDialogViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable GiftCodeDialogViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // The flag is set under the lock because executeBindings may read and clear it on
            // another thread.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Clearing the flags is the whole effect of a pass, and after it hasPendingBindings
            // returns false.
            mDirtyFlags = 0;
        }
        GiftCodeDialogViewModel viewModel = this.viewModel;
    }
}
