/*
 * Binds a divider row to a DividerViewModel: one observable RxProperty<Integer> sets the root
 * FrameLayout's minimum height, and four plain getters set its padding. Only the property is
 * observed, in slot 0 with bit 0x1L. Padding is read again only when the view model is replaced
 * (0x2L) or everything is invalidated (0x4L). executeBindings clears the flags and applies just
 * the groups whose bits are set.
 */
package com.branetix.extramessage.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.adapters.ViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import com.branetix.extramessage.BR;
import com.branetix.extramessage.viewmodel.share.DividerViewModel;

import io.galvafen.library.rx.RxProperty;

public class ItemDivideBinding extends DividerBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    private final FrameLayout mboundView0;
    // dirty flags: 0x1L viewModel.widthProperty, 0x2L viewModel, 0x4L null
    private long mDirtyFlags = -1L;

    public ItemDivideBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    private ItemDivideBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable slot, since the property is the only field tracked.
        super(bindingComponent, root, 1);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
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
            setViewModel((DividerViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable DividerViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Accepts only a whole-object change of slot 0 and maps it to 0x1L, which refreshes the
        // minimum height but not the padding.
        if (localFieldId == 0 && fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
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
        DividerViewModel viewModel = this.viewModel;
        int viewModelPaddingBottom = 0;
        int viewModelPaddingLeft = 0;
        int viewModelPaddingRight = 0;
        int viewModelPaddingTop = 0;
        Integer viewModelWidthPropertyGet = null;
        // 0x7L covers every bit, so any pending pass rereads the property and re-registers it in
        // slot 0, which routes its changes to onFieldChange.
        if ((dirtyFlags & 0x7L) != 0) {
            RxProperty<Integer> viewModelWidthProperty = viewModel != null ? viewModel.getWidthProperty() : null;
            updateRegistration(0, viewModelWidthProperty);
            if (viewModelWidthProperty != null) {
                viewModelWidthPropertyGet = viewModelWidthProperty.get();
            }
            // safeUnbox turns a null Integer, from a missing view model or an unset property, into
            // 0.
            this.mboundView0.setMinimumHeight(safeUnbox(viewModelWidthPropertyGet));
        }
        // Padding is read without observation, so a change inside the view model shows only after
        // setViewModel or invalidateAll; with a null view model all four values stay 0.
        if ((dirtyFlags & 0x6L) != 0 && viewModel != null) {
            viewModelPaddingBottom = viewModel.getPaddingBottom();
            viewModelPaddingLeft = viewModel.getPaddingLeft();
            viewModelPaddingRight = viewModel.getPaddingRight();
            viewModelPaddingTop = viewModel.getPaddingTop();
        }
        if ((dirtyFlags & 0x6L) != 0) {
            ViewBindingAdapter.setPaddingBottom(this.mboundView0, viewModelPaddingBottom);
            ViewBindingAdapter.setPaddingLeft(this.mboundView0, viewModelPaddingLeft);
            ViewBindingAdapter.setPaddingRight(this.mboundView0, viewModelPaddingRight);
            ViewBindingAdapter.setPaddingTop(this.mboundView0, viewModelPaddingTop);
        }
    }
}
