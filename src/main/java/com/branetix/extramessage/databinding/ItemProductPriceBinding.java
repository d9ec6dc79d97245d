/*
 * Binds a product-price row to a ProductPriceViewModel. Five observable string fields fill three
 * text views and two image views, and the row root forwards clicks to the view model. A setter
 * call or a change in a registered field ORs a bit into mDirtyFlags and schedules a rebind.
 * executeBindings later takes and clears those bits and updates only the views whose masks they
 * hit. Every mask also holds the view-model bit 0x20 and the invalidate-all bit 0x40, so replacing
 * the view model or calling invalidateAll refreshes every view.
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
import com.branetix.extramessage.viewmodel.feed.ProductPriceViewModel;

import io.galvafen.library.core.image.PhotoLoader;

public class ItemProductPriceBinding extends ProductPriceBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = null;
    }

    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final ImageView mboundView1;
    @NonNull
    private final ImageView mboundView2;
    @NonNull
    private final TextView mboundView3;
    @NonNull
    private final TextView mboundView4;
    @NonNull
    private final TextView mboundView5;
    /**
     * One listener instance is kept across rebinds; each pass points it at the current view model
     * through setValue instead of allocating a new one.
     */
    private OnClickListenerImplOnItemClick mViewModelOnItemClick;
    // flag 0 (0x1L): viewModel.name, 1 (0x2L): viewModel.introduction, 2 (0x4L): viewModel.ornament, 3 (0x8L): viewModel.price, 4 (0x10L): viewModel.imageUrl, 5 (0x20L): viewModel, 6 (0x40L): null
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ItemProductPriceBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings gathers the 6 views into an array indexed by binding position; sViewsWithIds
        // is null because no extra view is looked up by id alone.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private ItemProductPriceBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 5 passed up is the number of observable slots, local ids 0 to 4, which
        // updateRegistration and onFieldChange use.
        super(bindingComponent, root, 5);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView1 = (ImageView) bindings[1];
        this.mboundView2 = (ImageView) bindings[2];
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView5 = (TextView) bindings[5];
        // The tags served only to let mapBindings locate the views, so they are cleared once the
        // array is filled.
        this.mboundView0.setTag(null);
        this.mboundView1.setTag(null);
        this.mboundView2.setTag(null);
        this.mboundView3.setTag(null);
        this.mboundView4.setTag(null);
        this.mboundView5.setTag(null);
        setRootTag(root);
        // Replaces the all-ones field initializer with the single invalidate-all bit; because
        // every update mask includes it, the first pass fills every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns instead of ORing, since 0x40 alone already forces every field and the
            // listener to refresh.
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
        // Only the viewModel variable is accepted; a value of the wrong type fails the cast with
        // ClassCastException, and any other id returns false.
        if (BR.viewModel == variableId) {
            setViewModel((ProductPriceViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable ProductPriceViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only whole-value notifications (BR._all) from the five registered slots mark a view
        // dirty; anything else returns false and leaves the flags alone.
        if (fieldId != BR._all || localFieldId < 0 || localFieldId >= 5) {
            return false;
        }
        synchronized (this) {
            // Example: the price field (local id 3) changes, 1L << 3 = 0x8 is set, and of the
            // masks only 0x68 matches it, so just the price text is rewritten.
            mDirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Snapshot and clear happen together under the lock, so a change arriving during this
            // pass sets fresh bits and triggers another rebind instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ProductPriceViewModel viewModel = this.viewModel;
        String viewModelNameGet = null;
        String viewModelIntroductionGet = null;
        String viewModelOrnamentGet = null;
        String viewModelPriceGet = null;
        String viewModelImageUrlGet = null;
        View.OnClickListener viewModelOnItemClick = null;
        if ((dirtyFlags & 0x7fL) != 0) {
            if ((dirtyFlags & 0x61L) != 0) {
                ObservableField<String> viewModelName = viewModel != null ? viewModel.name : null;
                // Re-registering slot 0 moves the observer from the old view model's field to the
                // new one; with a null view model the slot gets null and the text is set to null.
                updateRegistration(0, viewModelName);
                if (viewModelName != null) {
                    viewModelNameGet = viewModelName.get();
                }
            }
            if ((dirtyFlags & 0x62L) != 0) {
                ObservableField<String> viewModelIntroduction = viewModel != null ? viewModel.introduction : null;
                updateRegistration(1, viewModelIntroduction);
                if (viewModelIntroduction != null) {
                    viewModelIntroductionGet = viewModelIntroduction.get();
                }
            }
            if ((dirtyFlags & 0x64L) != 0) {
                ObservableField<String> viewModelOrnament = viewModel != null ? viewModel.ornament : null;
                updateRegistration(2, viewModelOrnament);
                if (viewModelOrnament != null) {
                    viewModelOrnamentGet = viewModelOrnament.get();
                }
            }
            if ((dirtyFlags & 0x68L) != 0) {
                ObservableField<String> viewModelPrice = viewModel != null ? viewModel.price : null;
                updateRegistration(3, viewModelPrice);
                if (viewModelPrice != null) {
                    viewModelPriceGet = viewModelPrice.get();
                }
            }
            if ((dirtyFlags & 0x70L) != 0) {
                ObservableField<String> viewModelImageUrl = viewModel != null ? viewModel.imageUrl : null;
                updateRegistration(4, viewModelImageUrl);
                if (viewModelImageUrl != null) {
                    viewModelImageUrlGet = viewModelImageUrl.get();
                }
            }
            // With a null view model the listener stays null, so the root's click handler is
            // removed rather than left pointing at the old model.
            if ((dirtyFlags & 0x60L) != 0 && viewModel != null) {
                viewModelOnItemClick = (mViewModelOnItemClick == null ? mViewModelOnItemClick = new OnClickListenerImplOnItemClick() : mViewModelOnItemClick).setValue(viewModel);
            }
        }
        if ((dirtyFlags & 0x60L) != 0) {
            this.mboundView0.setOnClickListener(viewModelOnItemClick);
        }
        if ((dirtyFlags & 0x61L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView3, viewModelNameGet);
        }
        if ((dirtyFlags & 0x62L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView4, viewModelIntroductionGet);
        }
        if ((dirtyFlags & 0x64L) != 0) {
            // The ornament URL goes to mboundView2 with a ColorDrawable built from 0 as the last
            // argument, whereas the imageUrl call for mboundView1 passes null there.
            PhotoLoader.displayImage(getRoot().getContext(), this.mboundView2, viewModelOrnamentGet, new android.graphics.drawable.ColorDrawable(0));
        }
        if ((dirtyFlags & 0x68L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView5, viewModelPriceGet);
        }
        if ((dirtyFlags & 0x70L) != 0) {
            PhotoLoader.displayImage(getRoot().getContext(), this.mboundView1, viewModelImageUrlGet, null);
        }
    }

    public static class OnClickListenerImplOnItemClick implements View.OnClickListener {
        private ProductPriceViewModel value;

        /**
         * Returns null for a null value, so the result can go straight to setOnClickListener;
         * executeBindings only calls it with a non-null view model.
         */
        public OnClickListenerImplOnItemClick setValue(ProductPriceViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            // Forwards the clicked view to the view model's onItemClick.
            this.value.onItemClick(arg0);
        }
    }
}
