/*
 * Binds a monthly subscription card to a MonthlySubscriptionViewModel. Four observable strings
 * fill text views, a fifth sets a Button's label, and the same Button forwards clicks to
 * onSubscribeClick. Unlike the two row bindings above, it extends ViewDataBinding directly and so
 * declares its own @Bindable viewModel field and setter. Field changes set bits 0x1 to 0x10,
 * setViewModel sets 0x20, and invalidateAll sets 0x40. executeBindings then consumes the bits and
 * rewrites only the views whose masks match.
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branetix.extramessage.BR;
import com.branetix.extramessage.viewmodel.feed.MonthlySubscriptionViewModel;

public class ItemProductSubscriptionSmallBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = null;
    }

    /**
     * Written only through setViewModel, which also marks the view-model bit and requests a
     * rebind; assigning it any other way would leave the views stale.
     */
    @Bindable
    protected MonthlySubscriptionViewModel viewModel;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final TextView mboundView1;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final TextView mboundView3;
    @NonNull
    private final TextView mboundView4;
    /**
     * Bound twice: its text follows subscribeText (bit 0x10) and its click listener follows the
     * view model (bit 0x20).
     */
    @NonNull
    private final Button mboundView5;
    /**
     * One listener instance, retargeted on each pass that sees the view-model bit.
     */
    private OnClickListenerImplOnSubscribeClick mViewModelOnSubscribeClick;
    // flag 0 (0x1L): viewModel.monthlyTitle, 1 (0x2L): viewModel.priceTag, 2 (0x4L): viewModel.price, 3 (0x8L): viewModel.suffix, 4 (0x10L): viewModel.subscribeText, 5 (0x20L): viewModel, 6 (0x40L): null
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ItemProductSubscriptionSmallBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six views fill array slots 0 to 5; no view is looked up by id alone.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private ItemProductSubscriptionSmallBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Five observable slots, local ids 0 to 4, matching the bound check in onFieldChange.
        super(bindingComponent, root, 5);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView5 = (Button) bindings[5];
        this.mboundView0.setTag(null);
        this.mboundView1.setTag(null);
        this.mboundView2.setTag(null);
        this.mboundView3.setTag(null);
        this.mboundView4.setTag(null);
        this.mboundView5.setTag(null);
        setRootTag(root);
        // Sets the flags to the invalidate-all bit 0x40 so the first pass writes every text and
        // the listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x40L;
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
            // Only the viewModel id is handled; a wrong type fails the cast, and other ids return
            // false.
            setViewModel((MonthlySubscriptionViewModel) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(@Nullable MonthlySubscriptionViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Rejects anything but whole-value notifications from slots 0 to 4, returning false
        // without touching the flags.
        if (fieldId != BR._all || localFieldId < 0 || localFieldId >= 5) {
            return false;
        }
        synchronized (this) {
            // Example: the suffix field (local id 3) changes, 0x8 is set, and only the 0x68 mask
            // matches, so mboundView4 alone is rewritten.
            mDirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // The bits are read and cleared under one lock so updates that arrive mid-pass trigger
            // another rebind.
            mDirtyFlags = 0;
        }
        MonthlySubscriptionViewModel viewModel = this.viewModel;
        String viewModelMonthlyTitleGet = null;
        String viewModelPriceTagGet = null;
        String viewModelPriceGet = null;
        String viewModelSuffixGet = null;
        String viewModelSubscribeTextGet = null;
        View.OnClickListener viewModelOnSubscribeClick = null;
        if ((dirtyFlags & 0x7fL) != 0) {
            if ((dirtyFlags & 0x61L) != 0) {
                ObservableField<String> viewModelMonthlyTitle = viewModel != null ? viewModel.monthlyTitle : null;
                // The registration follows the current view model's monthlyTitle; a null view
                // model registers null and leaves the title null.
                updateRegistration(0, viewModelMonthlyTitle);
                if (viewModelMonthlyTitle != null) {
                    viewModelMonthlyTitleGet = viewModelMonthlyTitle.get();
                }
            }
            if ((dirtyFlags & 0x62L) != 0) {
                ObservableField<String> viewModelPriceTag = viewModel != null ? viewModel.priceTag : null;
                updateRegistration(1, viewModelPriceTag);
                if (viewModelPriceTag != null) {
                    viewModelPriceTagGet = viewModelPriceTag.get();
                }
            }
            if ((dirtyFlags & 0x64L) != 0) {
                ObservableField<String> viewModelPrice = viewModel != null ? viewModel.price : null;
                updateRegistration(2, viewModelPrice);
                if (viewModelPrice != null) {
                    viewModelPriceGet = viewModelPrice.get();
                }
            }
            if ((dirtyFlags & 0x68L) != 0) {
                ObservableField<String> viewModelSuffix = viewModel != null ? viewModel.suffix : null;
                updateRegistration(3, viewModelSuffix);
                if (viewModelSuffix != null) {
                    viewModelSuffixGet = viewModelSuffix.get();
                }
            }
            if ((dirtyFlags & 0x70L) != 0) {
                ObservableField<String> viewModelSubscribeText = viewModel != null ? viewModel.subscribeText : null;
                updateRegistration(4, viewModelSubscribeText);
                if (viewModelSubscribeText != null) {
                    viewModelSubscribeTextGet = viewModelSubscribeText.get();
                }
            }
            // Left null when the view model is null, so the Button loses its click handler.
            if ((dirtyFlags & 0x60L) != 0 && viewModel != null) {
                viewModelOnSubscribeClick = (mViewModelOnSubscribeClick == null ? mViewModelOnSubscribeClick = new OnClickListenerImplOnSubscribeClick() : mViewModelOnSubscribeClick).setValue(viewModel);
            }
        }
        if ((dirtyFlags & 0x61L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView1, viewModelMonthlyTitleGet);
        }
        if ((dirtyFlags & 0x62L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView2, viewModelPriceTagGet);
        }
        if ((dirtyFlags & 0x64L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView3, viewModelPriceGet);
        }
        if ((dirtyFlags & 0x68L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView4, viewModelSuffixGet);
        }
        if ((dirtyFlags & 0x70L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView5, viewModelSubscribeTextGet);
        }
        if ((dirtyFlags & 0x60L) != 0) {
            // The listener and the label use separate bits, so a subscribeText change relabels the
            // Button without rebinding its listener.
            this.mboundView5.setOnClickListener(viewModelOnSubscribeClick);
        }
    }

    public static class OnClickListenerImplOnSubscribeClick implements View.OnClickListener {
        private MonthlySubscriptionViewModel value;

        public OnClickListenerImplOnSubscribeClick setValue(MonthlySubscriptionViewModel value) {
            this.value = value;
            // Returns null for null so it can feed setOnClickListener directly; executeBindings
            // never passes null.
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            // Forwards the clicked view to the view model's onSubscribeClick.
            this.value.onSubscribeClick(arg0);
        }
    }
}
