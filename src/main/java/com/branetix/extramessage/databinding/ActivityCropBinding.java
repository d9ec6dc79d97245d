/*
 * Binds the crop screen layout to a CropViewModel: a root LinearLayout, two TextViews that act as
 * cancel and save buttons, and a CropView handed to the parent class. Setting the view model sets
 * a dirty bit and requests a rebind. executeBindings then takes and clears the bits under the lock
 * and installs listeners that forward clicks to cancelCrop and saveCrop. No observable fields are
 * watched, so only a new view model or a full invalidation changes what the views do.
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
import com.branetix.extramessage.R;
import com.branetix.extramessage.viewmodel.CropViewModel;
import com.cropview.CropView;

public class ActivityCropBinding extends CropActivityBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Maps the crop view's resource id to slot 3 of the array that mapBindings fills. Slots 0
        // to 2 are the tagged root and text views, which is why the constructor asks for 4 slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.crop_view, 3);
    }

    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final TextView mboundView1;
    @NonNull
    private final TextView mboundView2;
    /**
     * Each listener is created once and reused across rebinds; setValue only swaps the view model
     * it forwards to.
     */
    private OnClickListenerImplCancelCrop mViewModelCancelCrop;
    private OnClickListenerImplSaveCrop mViewModelSaveCrop;
    // flag  0 (0x1L): viewModel, 1 (0x2L): null
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ActivityCropBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ActivityCropBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 as the number of observable local fields, which matches onFieldChange returning
        // false for every change.
        super(bindingComponent, root, 0, (CropView) bindings[3]);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView0.setTag(null);
        this.mboundView1.setTag(null);
        this.mboundView2.setTag(null);
        setRootTag(root);
        // Sets only the all bit 0x2, so the first executeBindings pass runs every branch and
        // installs both listeners.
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
            setViewModel((CropViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable CropViewModel viewModel) {
        // Stores the model, sets bit 0x1, tells observers of this binding that viewModel changed,
        // then schedules a rebind.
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
        // Copies and zeroes the flags in one locked step, so a change that arrives during this
        // pass is kept for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CropViewModel viewModel = this.viewModel;
        View.OnClickListener viewModelCancelCrop = null;
        View.OnClickListener viewModelSaveCrop = null;
        // Mask 0x3 covers the view model bit and the all bit, so either one reinstalls the
        // listeners. With a null view model both stay null, and the click handlers are cleared.
        if ((dirtyFlags & 0x3L) != 0) {
            if ((dirtyFlags & 0x3L) != 0 && viewModel != null) {
                viewModelCancelCrop = (mViewModelCancelCrop == null ? mViewModelCancelCrop = new OnClickListenerImplCancelCrop() : mViewModelCancelCrop).setValue(viewModel);
                viewModelSaveCrop = (mViewModelSaveCrop == null ? mViewModelSaveCrop = new OnClickListenerImplSaveCrop() : mViewModelSaveCrop).setValue(viewModel);
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.mboundView1.setOnClickListener(viewModelCancelCrop);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.mboundView2.setOnClickListener(viewModelSaveCrop);
        }
    }

    public static class OnClickListenerImplCancelCrop implements View.OnClickListener {
        private CropViewModel value;

        public OnClickListenerImplCancelCrop setValue(CropViewModel value) {
            this.value = value;
            // Returns null for a null view model, so no listener is installed whose onClick would
            // call into a null value.
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.value.cancelCrop(arg0);
        }
    }

    public static class OnClickListenerImplSaveCrop implements View.OnClickListener {
        private CropViewModel value;

        public OnClickListenerImplSaveCrop setValue(CropViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.value.saveCrop(arg0);
        }
    }
}
