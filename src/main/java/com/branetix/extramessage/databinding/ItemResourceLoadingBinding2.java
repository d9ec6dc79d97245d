/*
 * Concrete binding for the resource-loading item: a LinearLayout root holding a TextView that
 * shows the model's observable message. setViewModel and the message observer set bits in
 * mDirtyFlags and request a rebind. executeBindings snapshots and clears them, re-registers the
 * message observer and sets the text. Bit 0x1 is the message field, 0x2 the model and 0x4 a full
 * refresh.
 */
package com.branetix.extramessage.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.branetix.extramessage.BR;
import com.branetix.extramessage.conversation.ResourceLoadingViewModel;

public class ItemResourceLoadingBinding2 extends ItemResourceLoadingBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    private final LinearLayout mboundView0;
    private final TextView mboundView1;
    // dirty flags: 0x1L viewModel.message, 0x2L viewModel, 0x4L null
    private long mDirtyFlags = -1L;

    public ItemResourceLoadingBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Two views are mapped by position, the root at 0 and the text view at 1, while only one
        // observable slot is passed on to the superclass.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private ItemResourceLoadingBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable slot: viewModel.message, in slot 0.
        super(bindingComponent, root, 1);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 lies within 0x7, so a full pass re-reads the message and rewrites the text.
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
            setViewModel((ResourceLoadingViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable ResourceLoadingViewModel viewModel) {
        // Writes the field inherited from the base class, which is what getViewModel returns.
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Accepts only slot 0 with a BR._all change, setting bit 0x1; every other call returns
        // false without touching the flags.
        if (localFieldId < 1 && fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 1L << localFieldId;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Snapshot and clear under one lock, so a change arriving mid-pass schedules another
            // rebind instead of being dropped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ResourceLoadingViewModel viewModel = this.viewModel;
        String viewModelMessageGet = null;
        if ((dirtyFlags & 0x7L) != 0) {
            ObservableField<String> viewModelMessage = viewModel != null ? viewModel.message : null;
            // Moves the slot-0 observer onto the current model's message field, or unregisters it
            // when the model or field is null.
            updateRegistration(0, viewModelMessage);
            if (viewModelMessage != null) {
                viewModelMessageGet = viewModelMessage.get();
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // With no model or no message field, the text view is given null.
            TextViewBindingAdapter.setText(this.mboundView1, viewModelMessageGet);
        }
    }
}
