/*
 * Binds a personal-avatar row: a LinearLayout whose clicks go to AvatarViewModel.onClick, and an
 * ImageView loaded through PhotoLoader from the model's avatar string. setViewModel and changes to
 * the avatar field, the single observable in slot 0, set bits in mDirtyFlags and request a rebind.
 * executeBindings takes and clears those bits under the lock and touches only the views they
 * cover.
 */
package com.branetix.extramessage.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import android.databinding.ObservableField;

import com.branetix.extramessage.BR;
import com.branetix.extramessage.account.AvatarViewModel;

import io.galvafen.library.core.image.PhotoLoader;

public class ItemPersonalAvatarBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = null;
    }

    @Bindable
    protected AvatarViewModel viewModel;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final ImageView mboundView1;
    /**
     * Created on first bind and re-pointed at each new model by setValue.
     */
    private OnClickListenerImplOnClick mViewModelOnClick;
    // flag 0 (0x1L): viewModel.avatar, 1 (0x2L): viewModel, 2 (0x4L): null
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ItemPersonalAvatarBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Collects 2 views: the root layout at index 0 and the image at index 1.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private ItemPersonalAvatarBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There is 1 observable slot, used for avatar.
        super(bindingComponent, root, 1);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (ImageView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
            setViewModel((AvatarViewModel) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(@Nullable AvatarViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // 0x2 is in masks 0x6 and 0x7, so a new model rebinds both the click listener and the
            // image.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 exists; other slots and per-property notifications are ignored.
        if (localFieldId != 0 || fieldId != BR._all) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Snapshot and reset happen under one lock, so changes during the bind wait for the
            // next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        AvatarViewModel viewModel = this.viewModel;
        View.OnClickListener viewModelOnClick = null;
        String viewModelAvatarGet = null;
        // 0x7 covers every bit, so the avatar is re-read on any change. For example, an avatar
        // update alone (0x1) reloads the image but leaves the listener, since 0x6 excludes bit 0.
        if ((dirtyFlags & 0x7L) != 0) {
            ObservableField<String> viewModelAvatar = viewModel != null ? viewModel.avatar : null;
            // Moves observation to the current model's avatar, or drops it for a null model.
            updateRegistration(0, viewModelAvatar);
            if (viewModelAvatar != null) {
                viewModelAvatarGet = viewModelAvatar.get();
            }
            if ((dirtyFlags & 0x6L) != 0 && viewModel != null) {
                viewModelOnClick = (mViewModelOnClick == null ? mViewModelOnClick = new OnClickListenerImplOnClick() : mViewModelOnClick).setValue(viewModel);
            }
        }
        if ((dirtyFlags & 0x6L) != 0) {
            this.mboundView0.setOnClickListener(viewModelOnClick);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // Runs on every dirty pass, so a null model or avatar passes a null string to
            // PhotoLoader.
            PhotoLoader.displayImage(this.mboundView1.getContext(), this.mboundView1, viewModelAvatarGet, null);
        }
    }

    /**
     * Forwards clicks to AvatarViewModel.onClick; setValue returns null for a null model, which
     * clears the row's listener.
     */
    public static class OnClickListenerImplOnClick implements View.OnClickListener {
        private AvatarViewModel value;

        public OnClickListenerImplOnClick setValue(AvatarViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.value.onClick(arg0);
        }
    }
}
