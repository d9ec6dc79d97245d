/*
 * Binds a single ImageView to the icon drawable of a LoginTypeCircleViewModel and forwards its
 * clicks to the view model's onClick. Field changes and view-model swaps only set bits in
 * mDirtyFlags. executeBindings then takes and clears the bits under the lock, re-registers the
 * icon field in slot 0 and sets the drawable. On the full pass it also attaches the click
 * listener.
 */
package com.branetix.extramessage.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import com.branetix.extramessage.BR;
import com.branetix.extramessage.startup.LoginTypeCircleViewModel;

public class ItemLoginTypeCircleBinding2 extends ItemLoginTypeCircleBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    private final ImageView mboundView0;
    private final View.OnClickListener mCallback1;
    // dirty flags: 0x1L viewModel.icon, 0x2L viewModel, 0x4L null
    private long mDirtyFlags = -1L;

    public ItemLoginTypeCircleBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Only one view is tagged, so bindings holds just the root ImageView at index 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    private ItemLoginTypeCircleBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1);
        this.mboundView0 = (ImageView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        mCallback1 = new OnClick(1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x4 lies in both masks below, so this single bit makes the next pass set the
            // icon and attach the listener.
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
            setViewModel((LoginTypeCircleViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable LoginTypeCircleViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The icon field is the only slot, slot 0, so its change sets bit 0x1. A specific property
        // id other than BR._all is ignored.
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        LoginTypeCircleViewModel viewModel = this.viewModel;
        Drawable viewModelIconGet = null;
        // 0x7 covers an icon change (0x1), a new view model (0x2) and a full rebind (0x4). With no
        // view model or no icon field, the image is cleared to null.
        if ((dirtyFlags & 0x7L) != 0) {
            ObservableField<Drawable> viewModelIcon = viewModel != null ? viewModel.icon : null;
            updateRegistration(0, viewModelIcon);
            if (viewModelIcon != null) {
                viewModelIconGet = viewModelIcon.get();
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.mboundView0, viewModelIconGet);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // The listener is reused across passes because _internalCallbackOnClick reads the
            // current view model only when a click happens.
            this.mboundView0.setOnClickListener(mCallback1);
        }
    }

    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        LoginTypeCircleViewModel viewModel = this.viewModel;
        // A click with no view model set is ignored.
        if (viewModel == null) {
            return;
        }
        viewModel.onClick(callbackArg_0);
    }

    private final class OnClick implements View.OnClickListener {
        private final int sourceId;

        OnClick(int sourceId) {
            this.sourceId = sourceId;
        }

        @Override
        public void onClick(View callbackArg_0) {
            _internalCallbackOnClick(sourceId, callbackArg_0);
        }
    }
}
