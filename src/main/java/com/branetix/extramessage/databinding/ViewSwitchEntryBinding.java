/*
 * Binds a row of a LinearLayout, a TextView and a SwitchCompat to a SwitchViewModel. The label
 * shows viewModel.text, and the switch shows viewModel.checked and gets the model's checked-change
 * listener. Changes arrive as dirty bits: setViewModel sets 0x4, onFieldChange sets 0x1 or 0x2,
 * and invalidateAll sets 0x8, and each then asks for a rebind. executeBindings takes and clears
 * the bits under the lock, then refreshes only the views whose mask is hit.
 */
package com.branetix.extramessage.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.SwitchCompat;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.branetix.extramessage.BR;
import com.branetix.extramessage.viewmodel.share.SwitchViewModel;

public class ViewSwitchEntryBinding extends SwitchBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    private final LinearLayout mboundView0;
    private final TextView mboundView1;
    private final SwitchCompat mboundView2;
    // dirty flags: 0x1L viewModel.text, 0x2L viewModel.checked, 0x4L viewModel, 0x8L null
    private long mDirtyFlags = -1L;

    public ViewSwitchEntryBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots, root, label and switch; none is looked up by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ViewSwitchEntryBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local fields: slot 0 watches viewModel.text and slot 1 watches viewModel.checked,
        // matching the updateRegistration calls in executeBindings.
        super(bindingComponent, root, 2);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (SwitchCompat) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x8L;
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
            setViewModel((SwitchViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable SwitchViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only the two watched fields count, and only for a whole-value change (BR._all). Example:
        // text firing gives localFieldId 0 and sets bit 1 << 0 = 0x1; checked gives 0x2.
        if (localFieldId < 2 && fieldId == BR._all) {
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
            // Copying and zeroing in one locked step means a change flagged while this pass runs
            // is kept for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SwitchViewModel viewModel = this.viewModel;
        CompoundButton.OnCheckedChangeListener viewModelCheckedChangeListener = null;
        String viewModelTextGet = null;
        boolean viewModelCheckedGet = false;
        // 0xc is the viewModel bit or the invalidate-all bit, so the listener changes only when
        // the model itself does.
        if ((dirtyFlags & 0xcL) != 0 && viewModel != null) {
            viewModelCheckedChangeListener = viewModel.getCheckedChangeListener();
        }
        // 0xd adds the text bit: the text is re-read and the watch moves to the new model's field.
        // With a null model the watch is dropped and the label gets null.
        if ((dirtyFlags & 0xdL) != 0) {
            ObservableField<String> viewModelText = viewModel != null ? viewModel.text : null;
            updateRegistration(0, viewModelText);
            if (viewModelText != null) {
                viewModelTextGet = viewModelText.get();
            }
        }
        // 0xe adds the checked bit, and a null model or field leaves the switch unchecked.
        // Example: flags 0x2 pass here but fail the 0xd and 0xc tests, so only the switch state is
        // refreshed.
        if ((dirtyFlags & 0xeL) != 0) {
            ObservableBoolean viewModelChecked = viewModel != null ? viewModel.checked : null;
            updateRegistration(1, viewModelChecked);
            if (viewModelChecked != null) {
                viewModelCheckedGet = viewModelChecked.get();
            }
        }
        if ((dirtyFlags & 0xdL) != 0) {
            TextViewBindingAdapter.setText(this.mboundView1, viewModelTextGet);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.mboundView2, viewModelCheckedGet);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            CompoundButtonBindingAdapter.setListeners(this.mboundView2, viewModelCheckedChangeListener, (InverseBindingListener) null);
        }
    }
}
