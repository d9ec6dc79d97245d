/*
 * Binds a two-button confirmation dialog to a LiveDialogViewModel. It watches one observable
 * field, dialogText, in slot 0, which is shown in the first text view. The second and third text
 * views get cancel and confirm listeners. The flags are 0x1 for a dialogText change, 0x2 for a new
 * view model and 0x4 for a full invalidation. Text is refreshed for any of these flags, while the
 * listeners are rebuilt only for a new model or a full invalidation, because a text change does
 * not affect them.
 */
package com.branetix.extramessage.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.branetix.extramessage.BR;
import com.branetix.extramessage.viewmodel.photo.LiveDialogViewModel;

/** Binding for res/layout/dialog_live.xml, hand-written in the generated style. */
public class DialogLiveBinding extends LiveDialogBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    private final LinearLayout mboundView0;
    private final TextView mboundView1;
    private final TextView mboundView2;
    private final TextView mboundView3;
    /**
     * Two instances of the same listener class, told apart by the id given at creation: 0 calls
     * onCancel and 1 calls onConfirm.
     */
    private OnClickListenerImpl mOnCancel;
    private OnClickListenerImpl mOnConfirm;
    // dirty flags: 0x1L viewModel.dialogText, 0x2L viewModel, 0x4L all
    private long mDirtyFlags = -1L;

    public DialogLiveBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private DialogLiveBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves the single observed-field slot that onFieldChange and updateRegistration
        // use for dialogText.
        super(bindingComponent, root, 1);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView0.setTag(null);
        this.mboundView1.setTag(null);
        this.mboundView2.setTag(null);
        this.mboundView3.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 is the all bit; it lies inside both masks used in executeBindings, so the first
            // pass binds both the text and the listeners.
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
    public boolean setVariable(int variableId, Object variable) {
        if (BR.viewModel == variableId) {
            setViewModel((LiveDialogViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(LiveDialogViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only a whole-field change in slot 0 is accepted; it sets bit 0x1, which refreshes the
        // text and leaves the listeners alone.
        if (fieldId != BR._all || localFieldId >= 1) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Reading and clearing the flags in one locked step keeps a dialogText change that
            // arrives mid-pass for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        LiveDialogViewModel viewModel = this.viewModel;
        String dialogTextGet = null;
        OnClickListenerImpl onCancelListener = null;
        OnClickListenerImpl onConfirmListener = null;
        if ((dirtyFlags & 0x7L) != 0) {
            if ((dirtyFlags & 0x7L) != 0) {
                ObservableField<String> dialogText = viewModel != null ? viewModel.dialogText : null;
                // Points slot 0's observer at the current model's dialogText field; with no model,
                // null is registered and the text ends up null.
                updateRegistration(0, dialogText);
                dialogTextGet = dialogText != null ? dialogText.get() : null;
            }
            // 0x6 is the view-model bit plus the all bit; for example, a text-only change (0x1)
            // gives 0x1 & 0x6 = 0, so the listeners are kept.
            if ((dirtyFlags & 0x6L) != 0 && viewModel != null) {
                // Each listener is created once and retargeted on later passes; a null model skips
                // this step, so both buttons lose their listeners.
                onCancelListener = (mOnCancel == null ? (mOnCancel = new OnClickListenerImpl(0)) : mOnCancel).setValue(viewModel);
                onConfirmListener = (mOnConfirm == null ? (mOnConfirm = new OnClickListenerImpl(1)) : mOnConfirm).setValue(viewModel);
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView1, dialogTextGet);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            this.mboundView2.setOnClickListener(onCancelListener);
            this.mboundView3.setOnClickListener(onConfirmListener);
        }
    }

    public static class OnClickListenerImpl implements View.OnClickListener {
        private final int id;
        private LiveDialogViewModel value;

        OnClickListenerImpl(int id) {
            this.id = id;
        }

        public OnClickListenerImpl setValue(LiveDialogViewModel value) {
            this.value = value;
            // A null model yields null so that the caller removes the listener rather than keeping
            // one that would fail on click.
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            switch (id) {
                case 0: value.onCancel(arg0); break;
                // Any id other than 0 calls onConfirm; only the two ids used above, 0 and 1, are
                // ever created.
                default: value.onConfirm(arg0);
            }
        }
    }
}
