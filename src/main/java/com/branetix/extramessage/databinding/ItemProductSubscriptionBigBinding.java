/*
 * Binds a large subscription row to a SubscriptionBigViewModel. Five observable strings fill five
 * text views, an observable boolean picks the background color of a plain View, and the row root
 * forwards clicks to the view model. Field changes set bits 0x1 to 0x20, a new view model sets
 * 0x40, and invalidateAll sets 0x80. Each change schedules a rebind, and executeBindings consumes
 * the bits, updating only the matching views. Every mask includes 0x40 and 0x80, so replacing the
 * view model or invalidating refreshes all seven views.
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
import com.branetix.extramessage.R;
import com.branetix.extramessage.account.SubscriptionBigViewModel;

public class ItemProductSubscriptionBigBinding extends SubscriptionBigBinding {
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
    private final TextView mboundView1;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final TextView mboundView3;
    @NonNull
    private final TextView mboundView4;
    @NonNull
    private final TextView mboundView5;
    /**
     * A plain View whose only binding is the background color chosen from the checked flag.
     */
    @NonNull
    private final View mboundView6;
    /**
     * Reused across passes; setValue retargets it to whichever view model is current.
     */
    private OnClickListenerImplOnItemClick mViewModelOnItemClick;
    // flag 0 (0x1L): viewModel.name, 1 (0x2L): viewModel.subtitle, 2 (0x4L): viewModel.introduction, 3 (0x8L): viewModel.ornament, 4 (0x10L): viewModel.price, 5 (0x20L): viewModel.checked, 6 (0x40L): viewModel, 7 (0x80L): null
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ItemProductSubscriptionBigBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven views are collected, and their indexes 0 to 6 match the mboundView field numbers.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private ItemProductSubscriptionBigBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Six observable slots, local ids 0 to 5, with the checked boolean in slot 5.
        super(bindingComponent, root, 6);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView5 = (TextView) bindings[5];
        this.mboundView6 = (View) bindings[6];
        this.mboundView0.setTag(null);
        this.mboundView1.setTag(null);
        this.mboundView2.setTag(null);
        this.mboundView3.setTag(null);
        this.mboundView4.setTag(null);
        this.mboundView5.setTag(null);
        this.mboundView6.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x80 is this layout's invalidate-all bit, one place higher than in five-field rows
            // because a sixth observable takes bit 0x20.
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
            setViewModel((SubscriptionBigViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable SubscriptionBigViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // 0x40 is in every mask, so a new or null view model re-reads all six fields, moves
            // their registrations and rebinds the click listener.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Ids from 6 up would hit the view-model and invalidate bits, so only 0 to 5 are accepted,
        // and only for BR._all notifications.
        if (fieldId != BR._all || localFieldId < 0 || localFieldId >= 6) {
            return false;
        }
        synchronized (this) {
            // Example: toggling checked (local id 5) sets 0x20; only the 0xe0 mask contains it, so
            // the pass re-reads checked and repaints mboundView6 while leaving the texts
            // untouched.
            mDirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Taking and clearing the bits under the lock lets changes made during the pass queue
            // a fresh rebind.
            mDirtyFlags = 0;
        }
        SubscriptionBigViewModel viewModel = this.viewModel;
        String viewModelNameGet = null;
        String viewModelSubtitleGet = null;
        String viewModelIntroductionGet = null;
        String viewModelOrnamentGet = null;
        String viewModelPriceGet = null;
        boolean viewModelCheckedGet = false;
        View.OnClickListener viewModelOnItemClick = null;
        // 0xff covers all eight bits; with none set no field is read.
        if ((dirtyFlags & 0xffL) != 0) {
            if ((dirtyFlags & 0xc1L) != 0) {
                ObservableField<String> viewModelName = viewModel != null ? viewModel.name : null;
                updateRegistration(0, viewModelName);
                if (viewModelName != null) {
                    viewModelNameGet = viewModelName.get();
                }
            }
            if ((dirtyFlags & 0xc2L) != 0) {
                ObservableField<String> viewModelSubtitle = viewModel != null ? viewModel.subtitle : null;
                updateRegistration(1, viewModelSubtitle);
                if (viewModelSubtitle != null) {
                    viewModelSubtitleGet = viewModelSubtitle.get();
                }
            }
            if ((dirtyFlags & 0xc4L) != 0) {
                ObservableField<String> viewModelIntroduction = viewModel != null ? viewModel.introduction : null;
                updateRegistration(2, viewModelIntroduction);
                if (viewModelIntroduction != null) {
                    viewModelIntroductionGet = viewModelIntroduction.get();
                }
            }
            if ((dirtyFlags & 0xc8L) != 0) {
                ObservableField<String> viewModelOrnament = viewModel != null ? viewModel.ornament : null;
                updateRegistration(3, viewModelOrnament);
                if (viewModelOrnament != null) {
                    viewModelOrnamentGet = viewModelOrnament.get();
                }
            }
            if ((dirtyFlags & 0xd0L) != 0) {
                ObservableField<String> viewModelPrice = viewModel != null ? viewModel.price : null;
                updateRegistration(4, viewModelPrice);
                if (viewModelPrice != null) {
                    viewModelPriceGet = viewModelPrice.get();
                }
            }
            if ((dirtyFlags & 0xe0L) != 0) {
                // Because checked is an ObservableBoolean, its value falls back to false, not
                // null, when the view model or field is absent.
                ObservableBoolean viewModelChecked = viewModel != null ? viewModel.checked : null;
                updateRegistration(5, viewModelChecked);
                if (viewModelChecked != null) {
                    viewModelCheckedGet = viewModelChecked.get();
                }
            }
            if ((dirtyFlags & 0xc0L) != 0 && viewModel != null) {
                // With no view model the listener stays null and the root loses its click handler.
                viewModelOnItemClick = (mViewModelOnItemClick == null ? mViewModelOnItemClick = new OnClickListenerImplOnItemClick() : mViewModelOnItemClick).setValue(viewModel);
            }
        }
        if ((dirtyFlags & 0xc0L) != 0) {
            this.mboundView0.setOnClickListener(viewModelOnItemClick);
        }
        if ((dirtyFlags & 0xc1L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView1, viewModelNameGet);
        }
        if ((dirtyFlags & 0xc2L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView2, viewModelSubtitleGet);
        }
        if ((dirtyFlags & 0xc4L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView3, viewModelIntroductionGet);
        }
        if ((dirtyFlags & 0xc8L) != 0) {
            // The ornament value is set as plain text on mboundView4, not passed to an image
            // loader.
            TextViewBindingAdapter.setText(this.mboundView4, viewModelOrnamentGet);
        }
        if ((dirtyFlags & 0xd0L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView5, viewModelPriceGet);
        }
        if ((dirtyFlags & 0xe0L) != 0) {
            // True picks the color resource ff0f87 and false, including when there is no view
            // model, picks a7a7a7a; getColorFromResource resolves either one through mboundView6.
            this.mboundView6.setBackgroundColor(viewModelCheckedGet ? getColorFromResource(this.mboundView6, R.color.ff0f87) : getColorFromResource(this.mboundView6, R.color.a7a7a7a));
        }
    }

    public static class OnClickListenerImplOnItemClick implements View.OnClickListener {
        private SubscriptionBigViewModel value;

        public OnClickListenerImplOnItemClick setValue(SubscriptionBigViewModel value) {
            this.value = value;
            // A null result here would clear the root's handler, but executeBindings only passes a
            // non-null view model.
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            // Forwards the clicked view to the view model's onItemClick.
            this.value.onItemClick(arg0);
        }
    }
}
