/*
 * Binds a personal-entry row: two TextViews for the model's title and value, and a LinearLayout
 * that forwards clicks to EntryViewModel.onClick. title and value are observed in slots 0 and 1;
 * their change callbacks and setViewModel set bits in mDirtyFlags and request a rebind.
 * executeBindings snapshots and clears the bits under the lock, then pushes only the affected
 * values into views.
 */
package com.branetix.extramessage.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branetix.extramessage.BR;
import com.branetix.extramessage.account.EntryViewModel;

public class ItemPersonalEntryBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = null;
    }

    @Bindable
    protected EntryViewModel viewModel;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final TextView mboundView1;
    @NonNull
    private final TextView mboundView2;
    /**
     * Created on first bind and re-pointed at each new model.
     */
    private OnClickListenerImplOnClick mViewModelOnClick;
    // flag 0 (0x1L): viewModel.title, 1 (0x2L): viewModel.value, 2 (0x4L): viewModel, 3 (0x8L): null
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ItemPersonalEntryBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Collects 3 views: the root layout and two text views, at indices 0–2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ItemPersonalEntryBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are 2 observable slots: title and value.
        super(bindingComponent, root, 2);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView0.setTag(null);
        this.mboundView1.setTag(null);
        this.mboundView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Plain assignment, not OR: pending field bits are dropped because 0x8 alone triggers
            // every branch.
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
            setViewModel((EntryViewModel) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(@Nullable EntryViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // 0x4 is in masks 0xd, 0xe and 0xc, so a new model refreshes both texts and the
            // listener.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // For example, a change to value arrives as localFieldId 1 and sets 0x2, which only mask
        // 0xe matches, so just the value text is rewritten.
        if (fieldId != BR._all || localFieldId < 0 || localFieldId >= 2) {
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
        EntryViewModel viewModel = this.viewModel;
        String viewModelTitleGet = null;
        String viewModelValueGet = null;
        View.OnClickListener viewModelOnClick = null;
        if ((dirtyFlags & 0xfL) != 0) {
            // 0xd = 0x8|0x4|0x1: full invalidate, new model or title change.
            if ((dirtyFlags & 0xdL) != 0) {
                ObservableField<String> viewModelTitle = viewModel != null ? viewModel.title : null;
                updateRegistration(0, viewModelTitle);
                if (viewModelTitle != null) {
                    viewModelTitleGet = viewModelTitle.get();
                }
            }
            if ((dirtyFlags & 0xeL) != 0) {
                ObservableField<String> viewModelValue = viewModel != null ? viewModel.value : null;
                // Re-registering moves observation to the new model's value field, or drops it for
                // a null model.
                updateRegistration(1, viewModelValue);
                if (viewModelValue != null) {
                    viewModelValueGet = viewModelValue.get();
                }
            }
            // 0xc means a new model or a full invalidate; field bits alone keep the existing
            // listener.
            if ((dirtyFlags & 0xcL) != 0 && viewModel != null) {
                viewModelOnClick = (mViewModelOnClick == null ? mViewModelOnClick = new OnClickListenerImplOnClick() : mViewModelOnClick).setValue(viewModel);
            }
        }
        if ((dirtyFlags & 0xcL) != 0) {
            // A null listener, which comes from a null model, removes earlier click handling from
            // the row.
            this.mboundView0.setOnClickListener(viewModelOnClick);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            TextViewBindingAdapter.setText(this.mboundView1, viewModelTitleGet);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            TextViewBindingAdapter.setText(this.mboundView2, viewModelValueGet);
        }
    }

    /**
     * Forwards clicks to EntryViewModel.onClick; setValue returns null for a null model.
     */
    public static class OnClickListenerImplOnClick implements View.OnClickListener {
        private EntryViewModel value;

        public OnClickListenerImplOnClick setValue(EntryViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.value.onClick(arg0);
        }
    }
}
