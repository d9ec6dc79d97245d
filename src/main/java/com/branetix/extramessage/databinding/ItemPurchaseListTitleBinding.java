/*
 * Binds a PurchaseTitleViewModel to a single root TextView. The model's observable title becomes
 * the view's text, and the model's clickListener becomes its click handler. setViewModel and the
 * field-change callback only OR bits into mDirtyFlags and request a rebind. executeBindings later
 * takes and clears those bits under the lock, then pushes just the affected values into the view.
 * Bit 0x1 marks the title field, 0x2 the model itself, and 0x4 a full refresh from invalidateAll.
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
import android.widget.TextView;

import com.branetix.extramessage.BR;
import com.branetix.extramessage.viewmodel.feed.PurchaseTitleViewModel;

public class ItemPurchaseListTitleBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = null;
    }

    @Bindable
    protected PurchaseTitleViewModel viewModel;
    @NonNull
    private final TextView mboundView0;
    // flag 0 (0x1L): viewModel.title, 1 (0x2L): viewModel, 2 (0x4L): null
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ItemPurchaseListTitleBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings with a count of 1 collects only the root view into bindings[0]; both lookup
        // tables are null because no view is found by id or include.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    private ItemPurchaseListTitleBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field slot, because only viewModel.title is observed; it lives in slot 0.
        super(bindingComponent, root, 1);
        this.mboundView0 = (TextView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces all pending bits with 0x4, which both masks in executeBindings contain, so
            // the next pass rewrites both the text and the listener.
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
            setViewModel((PurchaseTitleViewModel) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(@Nullable PurchaseTitleViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // 0x2 falls in both the 0x7 and 0x6 masks, so a new model refreshes the title
            // registration, the text and the click listener.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only a whole-object change (BR._all) reported from slot 0 is accepted; any other slot or
        // property id is rejected, so no bit other than 0x1 can be set here.
        if (fieldId != BR._all || localFieldId < 0 || localFieldId >= 1) {
            return false;
        }
        synchronized (this) {
            // With localFieldId 0 this ORs in 0x1, which reaches the text path (mask 0x7) but not
            // the listener path (mask 0x6).
            mDirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Snapshot and clear happen under one lock, so a change arriving during the pass sets
            // fresh bits and schedules another rebind instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        PurchaseTitleViewModel viewModel = this.viewModel;
        String viewModelTitleGet = null;
        View.OnClickListener viewModelClickListener = null;
        if ((dirtyFlags & 0x7L) != 0) {
            if ((dirtyFlags & 0x7L) != 0) {
                ObservableField<String> viewModelTitle = viewModel != null ? viewModel.title : null;
                // Moves the slot-0 observer onto the current model's title field, or drops it when
                // the model or field is null, so later title changes reach onFieldChange.
                updateRegistration(0, viewModelTitle);
                if (viewModelTitle != null) {
                    viewModelTitleGet = viewModelTitle.get();
                }
            }
            if (viewModel != null) {
                // clickListener is a plain field rather than an observable, so replacing it on the
                // same model is not picked up until the model is set again or everything is
                // invalidated.
                viewModelClickListener = viewModel.clickListener;
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView0, viewModelTitleGet);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // Example: a title-only change gives dirtyFlags 0x1; 0x1 & 0x6 is 0, so the listener
            // is left untouched while the text updates.
            this.mboundView0.setOnClickListener(viewModelClickListener);
        }
    }
}
