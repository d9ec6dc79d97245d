/*
 * Binds the image-picker dialog's three text views, tvTakePicture, tvAlbum and tvCancel, to an
 * ImagePickerDialogViewModel. A new view model sets the 0x1 flag and a full invalidation sets 0x2;
 * either one requests a rebind. On the next executeBindings, a set flag attaches one shared
 * listener to all three views. That listener passes the clicked view to the model's onClick, so
 * the model receives every choice through a single method.
 */
package com.branetix.extramessage.databinding;

import android.databinding.DataBindingComponent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branetix.extramessage.BR;
import com.branetix.extramessage.viewmodel.share.ImagePickerDialogViewModel;

public class DialogImagePickerBinding extends ImagePickerDialogBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // A null id map means mapBindings locates the views by binding tag alone.
        sViewsWithIds = null;
    }

    @NonNull
    private final LinearLayout mboundView0;
    /**
     * Created once, on the first pass that has a non-null model, and then reused with only its
     * target changed through setValue.
     */
    private OnClickListenerImplOnClick mViewModelOnClick;
    // flag  0 (0x1L): viewModel, 1 (0x2L): null
    private long mDirtyFlags = 0xffffffffffffffffL;

    public DialogImagePickerBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count of 4 covers the root and the three text views, found at indices 0 to 3 and
        // passed to the superclass in that order.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private DialogImagePickerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observable fields are tracked, so changes inside the view model never
        // trigger a rebind here.
        super(bindingComponent, root, 0, (TextView) bindings[1], (TextView) bindings[2], (TextView) bindings[3]);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvTakePicture.setTag(null);
        this.tvAlbum.setTag(null);
        this.tvCancel.setTag(null);
        setRootTag(root);
        // Queues a first full pass so that the views get their listeners, or have them cleared,
        // even before a model arrives.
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
            setViewModel((ImagePickerDialogViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable ImagePickerDialogViewModel viewModel) {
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
        synchronized (this) {
            // The flags are swapped to zero under the lock so that a setViewModel during this pass
            // is picked up by the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ImagePickerDialogViewModel viewModel = this.viewModel;
        View.OnClickListener viewModelOnClick = null;
        // Both flags fall inside 0x3; for example, a setViewModel alone gives 0x1, which is
        // non-zero, so the listener is rebound.
        if ((dirtyFlags & 0x3L) != 0) {
            // A null model skips this step and leaves the listener null, which removes click
            // handling from all three views.
            if ((dirtyFlags & 0x3L) != 0 && viewModel != null) {
                viewModelOnClick = (mViewModelOnClick == null ? mViewModelOnClick = new OnClickListenerImplOnClick() : mViewModelOnClick).setValue(viewModel);
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.tvTakePicture.setOnClickListener(viewModelOnClick);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.tvAlbum.setOnClickListener(viewModelOnClick);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.tvCancel.setOnClickListener(viewModelOnClick);
        }
    }

    public static class OnClickListenerImplOnClick implements View.OnClickListener {
        private ImagePickerDialogViewModel value;

        public OnClickListenerImplOnClick setValue(ImagePickerDialogViewModel value) {
            this.value = value;
            // Returns null for a null model so the caller clears the listener instead of attaching
            // one that would fail when clicked.
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.value.onClick(arg0);
        }
    }
}
