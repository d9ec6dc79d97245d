/*
 * Binds a product-info item: name and introduction go into two TextViews, and the ornament string
 * goes into an ImageView loaded through PhotoLoader. The iv_head ImageView is found through
 * sViewsWithIds at index 4 and handed to the superclass; nothing here binds data to it. name,
 * introduction and ornament are observed in slots 0–2. Their changes and setViewModel set bits in
 * mDirtyFlags, which executeBindings snapshots and clears under the lock before updating only the
 * matching views.
 */
package com.branetix.extramessage.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branetix.extramessage.BR;
import com.branetix.extramessage.R;
import com.branetix.extramessage.viewmodel.feed.ProductInfoViewModel;

import io.galvafen.library.core.image.PhotoLoader;

public class ItemProductInfoBinding extends ProductInfoBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Places R.id.iv_head at index 4 of the bindings array, after the views at 0–3.
        sViewsWithIds.put(R.id.iv_head, 4);
    }

    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final ImageView mboundView1;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final TextView mboundView3;
    // flag 0 (0x1L): viewModel.name, 1 (0x2L): viewModel.introduction, 2 (0x4L): viewModel.ornament, 3 (0x8L): viewModel, 4 (0x10L): null
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ItemProductInfoBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Collects 5 views: indices 0–3 plus iv_head at index 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ItemProductInfoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are 3 observable slots: name, introduction and ornament.
        super(bindingComponent, root, 3, (ImageView) bindings[4]);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView1 = (ImageView) bindings[1];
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
        if (BR.viewModel == variableId) {
            setViewModel((ProductInfoViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable ProductInfoViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // 0x8 is in masks 0x19, 0x1a and 0x1c, so a new model refreshes all three views.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // For example, a change to ornament arrives as localFieldId 2 and sets 0x4, which matches
        // only mask 0x1c, so only the image reloads.
        if (fieldId != BR._all || localFieldId < 0 || localFieldId >= 3) {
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
            // Snapshot and reset happen under one lock, so changes during the bind wait for the
            // next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ProductInfoViewModel viewModel = this.viewModel;
        String viewModelNameGet = null;
        String viewModelIntroductionGet = null;
        String viewModelOrnamentGet = null;
        if ((dirtyFlags & 0x1fL) != 0) {
            // 0x19 = full invalidate, new model or name change.
            if ((dirtyFlags & 0x19L) != 0) {
                ObservableField<String> viewModelName = viewModel != null ? viewModel.name : null;
                updateRegistration(0, viewModelName);
                if (viewModelName != null) {
                    viewModelNameGet = viewModelName.get();
                }
            }
            if ((dirtyFlags & 0x1aL) != 0) {
                ObservableField<String> viewModelIntroduction = viewModel != null ? viewModel.introduction : null;
                updateRegistration(1, viewModelIntroduction);
                if (viewModelIntroduction != null) {
                    viewModelIntroductionGet = viewModelIntroduction.get();
                }
            }
            if ((dirtyFlags & 0x1cL) != 0) {
                ObservableField<String> viewModelOrnament = viewModel != null ? viewModel.ornament : null;
                // Moves observation of slot 2 to the current model's ornament, or drops it for a
                // null model.
                updateRegistration(2, viewModelOrnament);
                if (viewModelOrnament != null) {
                    viewModelOrnamentGet = viewModelOrnament.get();
                }
            }
        }
        // mboundView2 takes the name and mboundView3 the introduction; mboundView1 is the ornament
        // image.
        if ((dirtyFlags & 0x19L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView2, viewModelNameGet);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            TextViewBindingAdapter.setText(this.mboundView3, viewModelIntroductionGet);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            // A ColorDrawable of color 0 is passed as the last argument; a null model or ornament
            // passes a null string.
            PhotoLoader.displayImage(getRoot().getContext(), this.mboundView1, viewModelOrnamentGet, new android.graphics.drawable.ColorDrawable(0));
        }
    }
}
