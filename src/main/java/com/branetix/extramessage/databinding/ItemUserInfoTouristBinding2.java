/*
 * Concrete binding that copies three observables of a TouristViewModel onto a LinearLayout and two
 * TextViews. Changes come in through setViewModel or through onFieldChange callbacks from the
 * observables. Each one sets bits in mDirtyFlags while holding the instance lock. requestRebind
 * later leads to executeBindings, which takes a copy of the bits, clears them, re-registers
 * listeners and writes only the affected views. invalidateAll marks every view dirty, so the first
 * pass fills every view.
 */
package com.branetix.extramessage.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branetix.extramessage.BR;
import com.branetix.extramessage.account.TouristViewModel;

public class ItemUserInfoTouristBinding2 extends ItemUserInfoTouristBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = null;
    }

    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final TextView mboundView1;
    @NonNull
    private final TextView mboundView2;
    // flag 0 (0x1L): viewModel.loginEnabled, 1 (0x2L): viewModel.title, 2 (0x4L): viewModel.actionText, 3 (0x8L): viewModel, 4 (0x10L): null
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ItemUserInfoTouristBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects three bound views from the root. With no includes and no id map,
        // slots 0 to 2 hold the root LinearLayout and the two TextViews.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ItemUserInfoTouristBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 3);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView0.setTag(null);
        this.mboundView1.setTag(null);
        this.mboundView2.setTag(null);
        setRootTag(root);
        // Forces a full first bind so the views show defaults, or model values once a model is
        // set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x10 alone is enough, because each of the three masks in executeBindings
            // contains it, so all views are rewritten.
            mDirtyFlags = 0x10L;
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
        // Only the viewModel variable id is accepted. Any other id returns false, which tells the
        // caller the value was not applied.
        if (BR.viewModel == variableId) {
            setViewModel((TouristViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable TouristViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 0x8 is part of all three masks, so a new model causes every observable to be
            // re-read and re-registered. A null model resets the views to their defaults.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only whole-object notifications (BR._all) from local fields 0 to 2 are handled; a
        // property-specific field id is ignored.
        if (fieldId != BR._all || localFieldId < 0 || localFieldId >= 3) {
            return false;
        }
        synchronized (this) {
            // Each local field id is also its flag bit. For example, a title change on field 1
            // sets 0x2, which only the 0x1a mask matches, so only mboundView1 is rewritten.
            mDirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Taking the copy and clearing the bits under the lock means a change that arrives
            // during the pass sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        TouristViewModel viewModel = this.viewModel;
        // These defaults are used when the model or an observable is null: the root is disabled
        // and both texts are null.
        boolean viewModelLoginEnabledGet = false;
        String viewModelTitleGet = null;
        String viewModelActionTextGet = null;
        if ((dirtyFlags & 0x1fL) != 0) {
            if ((dirtyFlags & 0x19L) != 0) {
                ObservableBoolean viewModelLoginEnabled = viewModel != null ? viewModel.loginEnabled : null;
                // updateRegistration puts the current observable's listener in slot 0, or drops it
                // when the observable is null, so an old model stops driving this binding.
                updateRegistration(0, viewModelLoginEnabled);
                if (viewModelLoginEnabled != null) {
                    viewModelLoginEnabledGet = viewModelLoginEnabled.get();
                }
            }
            if ((dirtyFlags & 0x1aL) != 0) {
                ObservableField<String> viewModelTitle = viewModel != null ? viewModel.title : null;
                updateRegistration(1, viewModelTitle);
                if (viewModelTitle != null) {
                    viewModelTitleGet = viewModelTitle.get();
                }
            }
            if ((dirtyFlags & 0x1cL) != 0) {
                ObservableField<String> viewModelActionText = viewModel != null ? viewModel.actionText : null;
                updateRegistration(2, viewModelActionText);
                if (viewModelActionText != null) {
                    viewModelActionTextGet = viewModelActionText.get();
                }
            }
        }
        if ((dirtyFlags & 0x19L) != 0) {
            // Example: dirtyFlags of 0x1 (loginEnabled changed) passes only the 0x19 test, so
            // setEnabled runs and both text views are left alone.
            this.mboundView0.setEnabled(viewModelLoginEnabledGet);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            TextViewBindingAdapter.setText(this.mboundView1, viewModelTitleGet);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            TextViewBindingAdapter.setText(this.mboundView2, viewModelActionTextGet);
        }
    }
}
