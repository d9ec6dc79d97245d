/*
 * Binds a purchase-history row to a PurchaseItemViewModel. Name, introduction, pay time and a
 * formatted total fee fill text views, an ornament URL goes to an image view, and the hasCodes
 * flag shows or hides a copy action that calls onCopyClick. Two further views, iv_head and
 * tags_container, carry no binding expressions; they are found by id and exposed as public fields.
 * Field changes set bits 0x1 to 0x20, setViewModel sets 0x40 and invalidateAll sets 0x80.
 * executeBindings consumes those bits and updates only the views whose masks match.
 */
package com.branetix.extramessage.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branetix.extramessage.BR;
import com.branetix.extramessage.R;
import com.branetix.extramessage.account.PurchaseItemViewModel;

import io.galvafen.library.core.image.PhotoLoader;

public class ItemPurchaseBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // These two views have no binding tag, so they are mapped by id to array slots 7 and 8,
        // after the seven tagged views in slots 0 to 6.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_head, 7);
        sViewsWithIds.put(R.id.tags_container, 8);
    }

    /**
     * Public for outside code; no binding expression in this class touches it.
     */
    @NonNull
    public final ImageView ivHead;
    @NonNull
    public final FrameLayout tagsContainer;
    @Bindable
    protected PurchaseItemViewModel viewModel;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final ImageView mboundView1;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final TextView mboundView3;
    @NonNull
    private final TextView mboundView4;
    @NonNull
    private final TextView mboundView5;
    @NonNull
    private final TextView mboundView6;
    private OnClickListenerImplOnCopyClick mViewModelOnCopyClick;
    // flag 0 (0x1L): viewModel.name, 1 (0x2L): viewModel.introduction, 2 (0x4L): viewModel.ornament, 3 (0x8L): viewModel.payTime, 4 (0x10L): viewModel.totalFee, 5 (0x20L): viewModel.hasCodes, 6 (0x40L): viewModel, 7 (0x80L): null
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ItemPurchaseBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots: seven tagged views plus the two views located by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private ItemPurchaseBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Six observable slots, local ids 0 to 5, with hasCodes in slot 5.
        super(bindingComponent, root, 6);
        this.ivHead = (ImageView) bindings[7];
        this.tagsContainer = (FrameLayout) bindings[8];
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView1 = (ImageView) bindings[1];
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView5 = (TextView) bindings[5];
        this.mboundView6 = (TextView) bindings[6];
        this.mboundView0.setTag(null);
        this.mboundView1.setTag(null);
        this.mboundView2.setTag(null);
        this.mboundView3.setTag(null);
        this.mboundView4.setTag(null);
        this.mboundView5.setTag(null);
        this.mboundView6.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initializer with the invalidate-all bit 0x80, which every mask
        // includes, so the first pass fills every view and sets the copy view's visibility.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x80L;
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
            // A value that is not a PurchaseItemViewModel fails the cast; other variable ids
            // return false.
            setViewModel((PurchaseItemViewModel) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(@Nullable PurchaseItemViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // 0x40 is in every mask, so a new or null view model re-reads all six fields and
            // rebinds the copy listener.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Accepts only whole-value notifications from slots 0 to 5; anything else returns false.
        if (fieldId != BR._all || localFieldId < 0 || localFieldId >= 6) {
            return false;
        }
        synchronized (this) {
            // Example: hasCodes changes (local id 5), 0x20 is set, and only the 0xe0 mask matches,
            // so the pass changes just mboundView6's visibility.
            mDirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Taking and clearing the bits under the lock means changes made during the pass
            // schedule another rebind instead of being dropped.
            mDirtyFlags = 0;
        }
        PurchaseItemViewModel viewModel = this.viewModel;
        String viewModelNameGet = null;
        String viewModelIntroductionGet = null;
        String viewModelOrnamentGet = null;
        String viewModelPayTimeGet = null;
        String viewModelTotalFeeGet = null;
        boolean viewModelHasCodesGet = false;
        View.OnClickListener viewModelOnCopyClick = null;
        // 0xff covers all eight flag bits; with none set no field is read.
        if ((dirtyFlags & 0xffL) != 0) {
            if ((dirtyFlags & 0xc1L) != 0) {
                ObservableField<String> viewModelName = viewModel != null ? viewModel.name : null;
                updateRegistration(0, viewModelName);
                if (viewModelName != null) {
                    viewModelNameGet = viewModelName.get();
                }
            }
            if ((dirtyFlags & 0xc2L) != 0) {
                ObservableField<String> viewModelIntroduction = viewModel != null ? viewModel.introduction : null;
                updateRegistration(1, viewModelIntroduction);
                if (viewModelIntroduction != null) {
                    viewModelIntroductionGet = viewModelIntroduction.get();
                }
            }
            if ((dirtyFlags & 0xc4L) != 0) {
                ObservableField<String> viewModelOrnament = viewModel != null ? viewModel.ornament : null;
                updateRegistration(2, viewModelOrnament);
                if (viewModelOrnament != null) {
                    viewModelOrnamentGet = viewModelOrnament.get();
                }
            }
            if ((dirtyFlags & 0xc8L) != 0) {
                ObservableField<String> viewModelPayTime = viewModel != null ? viewModel.payTime : null;
                updateRegistration(3, viewModelPayTime);
                if (viewModelPayTime != null) {
                    viewModelPayTimeGet = viewModelPayTime.get();
                }
            }
            if ((dirtyFlags & 0xd0L) != 0) {
                ObservableField<String> viewModelTotalFee = viewModel != null ? viewModel.totalFee : null;
                updateRegistration(4, viewModelTotalFee);
                if (viewModelTotalFee != null) {
                    viewModelTotalFeeGet = viewModelTotalFee.get();
                }
            }
            if ((dirtyFlags & 0xe0L) != 0) {
                ObservableBoolean viewModelHasCodes = viewModel != null ? viewModel.hasCodes : null;
                updateRegistration(5, viewModelHasCodes);
                if (viewModelHasCodes != null) {
                    // Read as a primitive, so with no view model it stays false and the copy view
                    // ends up hidden.
                    viewModelHasCodesGet = viewModelHasCodes.get();
                }
            }
            if ((dirtyFlags & 0xc0L) != 0 && viewModel != null) {
                // With a null view model the listener stays null and the copy view's click handler
                // is removed.
                viewModelOnCopyClick = (mViewModelOnCopyClick == null ? mViewModelOnCopyClick = new OnClickListenerImplOnCopyClick() : mViewModelOnCopyClick).setValue(viewModel);
            }
        }
        if ((dirtyFlags & 0xc1L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView2, viewModelNameGet);
        }
        if ((dirtyFlags & 0xc2L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView3, viewModelIntroductionGet);
        }
        if ((dirtyFlags & 0xc4L) != 0) {
            // The ornament URL goes to mboundView1 with a ColorDrawable built from 0 as the last
            // argument.
            PhotoLoader.displayImage(getRoot().getContext(), this.mboundView1, viewModelOrnamentGet, new android.graphics.drawable.ColorDrawable(0));
        }
        if ((dirtyFlags & 0xc8L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView4, viewModelPayTimeGet);
        }
        if ((dirtyFlags & 0xd0L) != 0) {
            // The fee is the single format argument of the total_price string resource, resolved
            // through mboundView5's resources; with no view model that argument is null.
            TextViewBindingAdapter.setText(this.mboundView5, this.mboundView5.getResources().getString(R.string.total_price, viewModelTotalFeeGet));
        }
        if ((dirtyFlags & 0xc0L) != 0) {
            // The copy view's listener and its visibility use separate bits: 0xc0 rebinds the
            // listener, and 0xe0 reapplies visibility when hasCodes changes.
            this.mboundView6.setOnClickListener(viewModelOnCopyClick);
        }
        if ((dirtyFlags & 0xe0L) != 0) {
            // GONE rather than INVISIBLE, so a row without codes gives up the copy view's space.
            this.mboundView6.setVisibility(viewModelHasCodesGet ? View.VISIBLE : View.GONE);
        }
    }

    public static class OnClickListenerImplOnCopyClick implements View.OnClickListener {
        private PurchaseItemViewModel value;

        public OnClickListenerImplOnCopyClick setValue(PurchaseItemViewModel value) {
            this.value = value;
            // A null value gives null so the view's handler is cleared; executeBindings only calls
            // this with a non-null view model.
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            // Forwards the clicked view to the view model's onCopyClick.
            this.value.onCopyClick(arg0);
        }
    }
}
