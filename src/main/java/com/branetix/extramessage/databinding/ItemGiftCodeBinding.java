/*
 * Binds a GiftCodeViewModel to a four-view row: the code text in mboundView1, mboundView2 shown
 * only when the code is used, and a click on mboundView3 sent to the model's onCopyClick. Bits 0x1
 * and 0x2 track the code and used observables, 0x4 the model reference and 0x8 a full refresh.
 * Setters and onFieldChange set bits, and executeBindings takes them and updates only the affected
 * views.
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
import android.widget.TextView;

import com.branetix.extramessage.BR;
import com.branetix.extramessage.account.GiftCodeViewModel;

/**
 * The viewModel field written by setViewModel is inherited, since it is not declared in this
 * class.
 */
public class ItemGiftCodeBinding extends GiftCodeItemBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Left null because no view is looked up by id alone.
        sViewsWithIds = null;
    }

    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final TextView mboundView1;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final TextView mboundView3;
    /**
     * Click adapter created the first time a model is bound and then reused across passes.
     */
    private OnClickListenerImplOnCopyClick mViewModelOnCopyClick;
    // flag 0 (0x1L): viewModel.code, 1 (0x2L): viewModel.used, 2 (0x4L): viewModel, 3 (0x8L): null
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ItemGiftCodeBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four views are collected here, while the base class below is given 2, the number of
        // observable slots.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ItemGiftCodeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observable slots: id 0 for code and id 1 for used.
        super(bindingComponent, root, 2);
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
            // 0x8 is part of every mask below (0xd, 0xe, 0xc), so all three bound views are
            // rewritten.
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
            setViewModel((GiftCodeViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable GiftCodeViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // 0x4 marks the model itself as changed, which re-reads both observables and rebuilds
            // the copy listener.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Besides requiring BR._all, this also refuses negative ids, so only slots 0 and 1 can set
        // a bit.
        if (fieldId != BR._all || localFieldId < 0 || localFieldId >= 2) {
            return false;
        }
        synchronized (this) {
            // For example, a used change (slot 1) sets 1L << 1 = 0x2, which only the 0xe mask
            // picks up.
            mDirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        GiftCodeViewModel viewModel = this.viewModel;
        String viewModelCodeGet = null;
        boolean viewModelUsedGet = false;
        View.OnClickListener viewModelOnCopyClick = null;
        // 0xf covers all four bits, so any pending flag enters the read phase.
        if ((dirtyFlags & 0xfL) != 0) {
            // 0xd is the code bit 0x1 plus the model bit 0x4 plus the full-refresh bit 0x8. 0xe
            // and 0xc below follow the same pattern for used and for the listener.
            if ((dirtyFlags & 0xdL) != 0) {
                ObservableField<String> viewModelCode = viewModel != null ? viewModel.code : null;
                updateRegistration(0, viewModelCode);
                // A null model or field leaves viewModelCodeGet null, and a null text shows as
                // empty in a TextView.
                if (viewModelCode != null) {
                    viewModelCodeGet = viewModelCode.get();
                }
            }
            if ((dirtyFlags & 0xeL) != 0) {
                ObservableBoolean viewModelUsed = viewModel != null ? viewModel.used : null;
                updateRegistration(1, viewModelUsed);
                // With no used observable, the flag stays false and mboundView2 is hidden.
                if (viewModelUsed != null) {
                    viewModelUsedGet = viewModelUsed.get();
                }
            }
            // Built only when a model is present; otherwise the listener stays null and the copy
            // click on mboundView3 is removed.
            if ((dirtyFlags & 0xcL) != 0 && viewModel != null) {
                viewModelOnCopyClick = (mViewModelOnCopyClick == null ? mViewModelOnCopyClick = new OnClickListenerImplOnCopyClick() : mViewModelOnCopyClick).setValue(viewModel);
            }
        }
        if ((dirtyFlags & 0xdL) != 0) {
            TextViewBindingAdapter.setText(this.mboundView1, viewModelCodeGet);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            // GONE, so the hidden view takes no layout space.
            this.mboundView2.setVisibility(viewModelUsedGet ? View.VISIBLE : View.GONE);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            this.mboundView3.setOnClickListener(viewModelOnCopyClick);
        }
    }

    /**
     * Holds the model for the copy click. setValue returns null for a null model, so no listener
     * without a model is installed.
     */
    public static class OnClickListenerImplOnCopyClick implements View.OnClickListener {
        private GiftCodeViewModel value;

        public OnClickListenerImplOnCopyClick setValue(GiftCodeViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            // Within this binding, setValue is only called with a non-null model, so value is set
            // while a view holds this listener.
            this.value.onCopyClick(arg0);
        }
    }
}
