/*
 * Shows a SubscriptionFeatureViewModel's observable text in a TextView under a LinearLayout root.
 * An ImageView with id iv_dot is exposed as a public field that no binding expression writes to.
 * setViewModel and the text observer mark dirty bits (0x1 text, 0x2 model, 0x4 full refresh) and
 * request a rebind. executeBindings takes and clears those bits, moves the text observer onto the
 * current model's field and sets the text.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branetix.extramessage.BR;
import com.branetix.extramessage.R;
import com.branetix.extramessage.viewmodel.feed.SubscriptionFeatureViewModel;

public class ItemSubscriptionFeatureBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Maps the iv_dot id to index 2, so mapBindings locates that view by id and stores it at
        // bindings[2].
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_dot, 2);
    }

    @NonNull
    public final ImageView ivDot;
    @Bindable
    protected SubscriptionFeatureViewModel viewModel;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final TextView mboundView1;
    // flag 0 (0x1L): viewModel.text, 1 (0x2L): viewModel, 2 (0x4L): null
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ItemSubscriptionFeatureBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three views are collected: the root at 0, the text view at 1 and the dot at 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ItemSubscriptionFeatureBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Only one observable slot: the text field, in slot 0.
        super(bindingComponent, root, 1);
        // The dot is located through the id table rather than a binding index, and its tag is left
        // untouched.
        this.ivDot = (ImageView) bindings[2];
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView0.setTag(null);
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 is within 0x7, so the next pass re-registers and rewrites the text.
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
            setViewModel((SubscriptionFeatureViewModel) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(@Nullable SubscriptionFeatureViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // 0x2 lies in the 0x7 mask, so a new model moves the observer and refreshes the text.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 with a BR._all change is accepted; it sets bit 0x1.
        if (fieldId != BR._all || localFieldId < 0 || localFieldId >= 1) {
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
            // Snapshot and clear under one lock, so a change arriving during the pass triggers
            // another rebind instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SubscriptionFeatureViewModel viewModel = this.viewModel;
        String viewModelTextGet = null;
        if ((dirtyFlags & 0x7L) != 0) {
            if ((dirtyFlags & 0x7L) != 0) {
                ObservableField<String> viewModelText = viewModel != null ? viewModel.text : null;
                // Re-points slot 0 at the current text field, or unregisters it when the model or
                // field is null.
                updateRegistration(0, viewModelText);
                if (viewModelText != null) {
                    viewModelTextGet = viewModelText.get();
                }
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // With no model or no text field, the view is given null.
            TextViewBindingAdapter.setText(this.mboundView1, viewModelTextGet);
        }
    }
}
