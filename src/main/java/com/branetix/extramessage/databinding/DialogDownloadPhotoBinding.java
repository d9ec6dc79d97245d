/*
 * Wires the save-photo dialog's click handling to a SavePhotoDialogViewModel. setViewModel and
 * invalidateAll each set a bit in mDirtyFlags and ask for a rebind. executeBindings later takes
 * and clears those bits under the object lock, and if either bit is set it attaches one shared
 * listener to both clickable text views. That listener forwards every click to the view model's
 * onClick. No observable fields are watched, so only a new view model or a full invalidation
 * starts a pass.
 */
package com.branetix.extramessage.databinding;

import android.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.branetix.extramessage.BR;
import com.branetix.extramessage.viewmodel.share.SavePhotoDialogViewModel;

/** Binding for res/layout/dialog_download_photo.xml, hand-written in the generated style. */
public class DialogDownloadPhotoBinding extends SavePhotoDialogBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    /**
     * The root and the second text view are kept here, while tvSave is passed up to the
     * superclass; all three come from the array filled by mapBindings.
     */
    private final LinearLayout mboundView0;
    private final TextView mboundView2;
    /**
     * Created on the first pass that has a view model and reused after that; later passes only
     * swap its target through setValue.
     */
    private OnClickListenerImpl mOnClick;
    // dirty flags: 0x1L viewModel, 0x2L all
    private long mDirtyFlags = -1L;

    public DialogDownloadPhotoBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings fills an array of three views indexed by binding tag: 0 for the root, 1 for
        // tvSave and 2 for the other text view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private DialogDownloadPhotoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (TextView) bindings[1]);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView0.setTag(null);
        this.tvSave.setTag(null);
        this.mboundView2.setTag(null);
        setRootTag(root);
        // Replaces the -1 start value with just the all bit (0x2), so the first pass sees the 0x3
        // mask and binds everything.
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
    public boolean setVariable(int variableId, Object variable) {
        if (BR.viewModel == variableId) {
            setViewModel((SavePhotoDialogViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(SavePhotoDialogViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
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
        // The flags are read and zeroed in one locked step, so a setViewModel that runs during a
        // pass sets its bit for the next pass instead of losing it.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SavePhotoDialogViewModel viewModel = this.viewModel;
        OnClickListenerImpl onClickListener = null;
        if ((dirtyFlags & 0x3L) != 0) {
            if ((dirtyFlags & 0x3L) != 0 && viewModel != null) {
                // With a null view model the listener stays null, so both views have their click
                // listeners removed rather than pointing at a stale model.
                onClickListener = (mOnClick == null ? (mOnClick = new OnClickListenerImpl()) : mOnClick).setValue(viewModel);
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.tvSave.setOnClickListener(onClickListener);
            this.mboundView2.setOnClickListener(onClickListener);
        }
    }

    public static class OnClickListenerImpl implements View.OnClickListener {
        private SavePhotoDialogViewModel value;

        public OnClickListenerImpl setValue(SavePhotoDialogViewModel value) {
            this.value = value;
            // Returning null for a null model gives the caller a listener to clear instead of one
            // that would throw on click.
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            value.onClick(arg0);
        }
    }
}
