/*
 * Shows a StatusDialogViewModel's loading state and message in a dialog: a progress bar that is
 * visible only while loading, and a text view for the message. The binding watches two observable
 * fields through local slots, 0 for loading and 1 for message. When one of them changes,
 * onFieldChange sets that slot's dirty bit. executeBindings then refreshes only the view tied to
 * that bit. A new view model (0x4) or a full invalidation (0x8) refreshes both views and moves the
 * field registrations to the new model's fields.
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
import android.widget.ProgressBar;
import android.widget.TextView;
import com.branetix.extramessage.BR;
import com.branetix.extramessage.viewmodel.share.StatusDialogViewModel;

public class DialogGeneralStatusBinding extends StatusDialogBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    private final LinearLayout mboundView0;
    private final ProgressBar mboundView1;
    private final TextView mboundView2;
    // dirty flags: 0x1L viewModel.loading, 0x2L viewModel.message, 0x4L viewModel, 0x8L null
    private long mDirtyFlags = -1L;

    public DialogGeneralStatusBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private DialogGeneralStatusBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 reserves the two observed-field slots used by onFieldChange and
        // updateRegistration.
        super(bindingComponent, root, 2);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (ProgressBar) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 is the all bit; it falls inside both masks in executeBindings, so the first pass
            // binds the progress bar and the message.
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
            setViewModel((StatusDialogViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable StatusDialogViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // 0x4 is part of both masks, 0xd and 0xe, so a new model reloads both fields and
            // re-registers both observers.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot ids 0 and 1 map to bits 0x1 and 0x2; for example, a message change arrives as slot
        // 1 and sets 0x2, which matches only the 0xe mask.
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
            // Zeroing the flags under the lock means a field change that arrives during the pass
            // sets a fresh bit and is bound on the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        StatusDialogViewModel viewModel = this.viewModel;
        boolean viewModelLoadingGet = false;
        String viewModelMessageGet = null;
        // 0xd is loading (0x1), view model (0x4) and all (0x8); a change to only the message (0x2)
        // skips this block.
        if ((dirtyFlags & 0xdL) != 0) {
            ObservableBoolean viewModelLoading = viewModel != null ? viewModel.loading : null;
            // Registers slot 0 on the current model's loading field, replacing any earlier
            // registration; a null model passes null and leaves the slot unwatched.
            updateRegistration(0, viewModelLoading);
            if (viewModelLoading != null) {
                viewModelLoadingGet = viewModelLoading.get();
            }
        }
        if ((dirtyFlags & 0xeL) != 0) {
            ObservableField<String> viewModelMessage = viewModel != null ? viewModel.message : null;
            updateRegistration(1, viewModelMessage);
            if (viewModelMessage != null) {
                viewModelMessageGet = viewModelMessage.get();
            }
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // A null model or null field leaves the value false, which hides the bar with GONE
            // instead of showing a spinner.
            this.mboundView1.setVisibility(viewModelLoadingGet ? View.VISIBLE : View.GONE);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            // The message stays null when the model or field is missing, so the text view is given
            // null text.
            TextViewBindingAdapter.setText(this.mboundView2, viewModelMessageGet);
        }
    }
}
