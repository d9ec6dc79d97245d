/*
 * Keeps the photo preview screen in step with a PhotoPreviewViewModel. setViewModel and changes to
 * its imageUrl field set bits in mDirtyFlags and ask for a rebind. executeBindings later takes and
 * clears those bits and updates only the views they cover. The image view loads the URL through
 * PhotoLoader, and three views get click listeners that call the model's back, save and share
 * handlers.
 */
package com.branetix.extramessage.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.branetix.extramessage.BR;
import com.branetix.extramessage.R;
import com.branetix.extramessage.viewmodel.feed.PhotoPreviewViewModel;
import io.galvafen.library.core.image.PhotoLoader;

/** Binding for res/layout/activity_activity_photo_preview.xml, hand-written in the generated style. */
public class ActivityActivityPhotoPreviewBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // These views have ids but no expressions, so mapBindings puts them in slots 5 and 6,
        // after slots 0 to 4 used by the bound views.
        sViewsWithIds.put(R.id.lly_top, 5);
        sViewsWithIds.put(R.id.lly_bottom, 6);
    }

    public final ImageView ivPhoto;
    public final LinearLayout llyTop;
    public final LinearLayout llyBottom;
    @Bindable
    protected PhotoPreviewViewModel viewModel;
    private final FrameLayout mboundView0;
    private final ImageView mboundView2;
    private final TextView mboundView3;
    private final TextView mboundView4;
    private OnClickListenerImpl mOnBackClick;
    private OnClickListenerImpl mOnSaveClick;
    private OnClickListenerImpl mOnShareClick;
    // dirty flags: 0x1L viewModel.imageUrl, 0x2L viewModel, 0x4L all
    private long mDirtyFlags = -1L;

    public ActivityActivityPhotoPreviewBinding(DataBindingComponent bindingComponent, View root) {
        // Seven slots in all: 0 to 4 for the bound views, 5 and 6 for the id-only views above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private ActivityActivityPhotoPreviewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 is the count of observed local fields; only imageUrl, local field 0, is watched.
        super(bindingComponent, root, 1);
        this.ivPhoto = (ImageView) bindings[1];
        this.llyTop = (LinearLayout) bindings[5];
        this.llyBottom = (LinearLayout) bindings[6];
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView2 = (ImageView) bindings[2];
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView0.setTag(null);
        this.ivPhoto.setTag(null);
        this.mboundView2.setTag(null);
        this.mboundView3.setTag(null);
        this.mboundView4.setTag(null);
        setRootTag(root);
        // Schedules the first full bind, so the views are filled even if no view model is ever
        // set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 is the catch-all bit. Both masks in executeBindings include it, so a full
            // invalidation rebinds every view.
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
            setViewModel((PhotoPreviewViewModel) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(PhotoPreviewViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only a whole-object change (BR._all, which ObservableField.set sends) of local field 0
        // marks anything; any other id returns false.
        if (fieldId != BR._all || localFieldId >= 1) {
            return false;
        }
        synchronized (this) {
            // Local field 0 maps to bit 0x1, the imageUrl flag.
            mDirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The flags are taken and cleared under the lock, so a change that arrives while the
            // views are being set starts a fresh pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        PhotoPreviewViewModel viewModel = this.viewModel;
        String imageUrlGet = null;
        OnClickListenerImpl onBackClickListener = null;
        OnClickListenerImpl onSaveClickListener = null;
        OnClickListenerImpl onShareClickListener = null;
        if ((dirtyFlags & 0x7L) != 0) {
            if ((dirtyFlags & 0x7L) != 0) {
                // Registration is redone on each pass, so the binding follows a newly set imageUrl
                // field and stops watching when the model is null.
                ObservableField<String> imageUrl = viewModel != null ? viewModel.imageUrl : null;
                updateRegistration(0, imageUrl);
                imageUrlGet = imageUrl != null ? imageUrl.get() : null;
            }
            // Listeners are rebuilt only when the model or everything changed. An imageUrl change
            // alone sets 0x1, which misses 0x6, so the click listeners stay as they are.
            if ((dirtyFlags & 0x6L) != 0 && viewModel != null) {
                // Each listener object is made once and reused; only its model is swapped.
                onBackClickListener = (mOnBackClick == null ? (mOnBackClick = new OnClickListenerImpl(0)) : mOnBackClick).setValue(viewModel);
                onSaveClickListener = (mOnSaveClick == null ? (mOnSaveClick = new OnClickListenerImpl(1)) : mOnSaveClick).setValue(viewModel);
                onShareClickListener = (mOnShareClick == null ? (mOnShareClick = new OnClickListenerImpl(2)) : mOnShareClick).setValue(viewModel);
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // With no model, the URL passed here is null.
            PhotoLoader.displayImage(this.ivPhoto.getContext(), this.ivPhoto, imageUrlGet, null);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // With a null model these listeners are null, which clears the views' click listeners.
            this.mboundView2.setOnClickListener(onBackClickListener);
            this.mboundView3.setOnClickListener(onSaveClickListener);
            this.mboundView4.setOnClickListener(onShareClickListener);
        }
    }

    public static class OnClickListenerImpl implements View.OnClickListener {
        private final int id;
        private PhotoPreviewViewModel value;

        OnClickListenerImpl(int id) {
            this.id = id;
        }

        public OnClickListenerImpl setValue(PhotoPreviewViewModel value) {
            this.value = value;
            // Returns null for a null model, so the view is left with no listener.
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            switch (id) {
                case 0: value.onBackClick(arg0); break;
                case 1: value.onSaveClick(arg0); break;
                default: value.onShareClick(arg0);
            }
        }
    }
}
