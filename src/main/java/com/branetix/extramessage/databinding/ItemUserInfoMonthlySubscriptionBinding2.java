/*
 * Binds a MonthlySubscriptionViewModel to a user-info card: avatar image and user name, a badge
 * shown or hidden by a boolean, four text lines and a subscribe button. Eight observables each own
 * a slot and a bit from 0x1 to 0x80; 0x100 marks a new model and 0x200 a full refresh. Each
 * per-field mask is that field's bit plus 0x300, so either event refreshes everything. One
 * OnClickListenerImplOnClick, cached and repointed at the current model, is shared by the avatar,
 * name and subscribe views and forwards to the model's onClick. executeBindings reads all affected
 * values first, then writes them to the views.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branetix.extramessage.BR;
import com.branetix.extramessage.account.MonthlySubscriptionViewModel;

import io.galvafen.library.core.image.PhotoLoader;

public class ItemUserInfoMonthlySubscriptionBinding2 extends ItemUserInfoMonthlySubscriptionBinding {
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
    private final ImageView mboundView3;
    @NonNull
    private final TextView mboundView4;
    @NonNull
    private final TextView mboundView5;
    @NonNull
    private final TextView mboundView6;
    @NonNull
    private final TextView mboundView7;
    /**
     * Created on first use in executeBindings and kept for later passes.
     */
    private OnClickListenerImplOnClick mViewModelOnClick;
    // flag 0 (0x1L): viewModel.userName, 1 (0x2L): viewModel.membershipAvailable, 2 (0x4L): viewModel.title, 3 (0x8L): viewModel.priceTag, 4 (0x10L): viewModel.expiryDate, 5 (0x20L): viewModel.suffix, 6 (0x40L): viewModel.subscribeText, 7 (0x80L): viewModel.header, 8 (0x100L): viewModel, 9 (0x200L): null
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ItemUserInfoMonthlySubscriptionBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine views are mapped by position, 0 to 8, none through the id table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private ItemUserInfoMonthlySubscriptionBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Views at indexes 1, 2 and 8 become the base class's public avatar, user-name and
        // subscribe-now fields; 8 observable slots are reserved.
        super(bindingComponent, root, 8, (ImageView) bindings[1], (TextView) bindings[2], (TextView) bindings[8]);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView3 = (ImageView) bindings[3];
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView5 = (TextView) bindings[5];
        this.mboundView6 = (TextView) bindings[6];
        this.mboundView7 = (TextView) bindings[7];
        this.mboundView0.setTag(null);
        this.mboundView3.setTag(null);
        this.mboundView4.setTag(null);
        this.mboundView5.setTag(null);
        this.mboundView6.setTag(null);
        this.mboundView7.setTag(null);
        this.ivAvatar.setTag(null);
        this.tvUserName.setTag(null);
        this.tvSubscribeNow.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x200 lies in every mask in executeBindings, so all views and listeners are
            // rewritten.
            mDirtyFlags = 0x200L;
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
            setViewModel((MonthlySubscriptionViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable MonthlySubscriptionViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // 0x100 is in every mask, so a new model re-registers all eight observers and
            // reattaches the shared listener.
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots 0 to 7 map to bits 0x1 to 0x80; for example, slot 7 (header) sets 0x80.
        if (fieldId != BR._all || localFieldId < 0 || localFieldId >= 8) {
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
            dirtyFlags = mDirtyFlags;
            // Clearing together with the read, under one lock, keeps changes that arrive mid-pass
            // for the next rebind.
            mDirtyFlags = 0;
        }
        MonthlySubscriptionViewModel viewModel = this.viewModel;
        String viewModelUserNameGet = null;
        // Defaults to false, so with no model or no field the badge ends up GONE.
        boolean viewModelMembershipAvailableGet = false;
        String viewModelTitleGet = null;
        String viewModelPriceTagGet = null;
        String viewModelExpiryDateGet = null;
        String viewModelSuffixGet = null;
        String viewModelSubscribeTextGet = null;
        View.OnClickListener viewModelOnClick = null;
        String viewModelHeaderGet = null;
        // 0x3ff covers all ten bits; this outer check only skips the read phase when nothing is
        // pending.
        if ((dirtyFlags & 0x3ffL) != 0) {
            if ((dirtyFlags & 0x301L) != 0) {
                ObservableField<String> viewModelUserName = viewModel != null ? viewModel.userName : null;
                updateRegistration(0, viewModelUserName);
                if (viewModelUserName != null) {
                    viewModelUserNameGet = viewModelUserName.get();
                }
            }
            if ((dirtyFlags & 0x302L) != 0) {
                // The boolean observable takes slot 1 and is registered the same way as the string
                // fields.
                ObservableBoolean viewModelMembershipAvailable = viewModel != null ? viewModel.membershipAvailable : null;
                updateRegistration(1, viewModelMembershipAvailable);
                if (viewModelMembershipAvailable != null) {
                    viewModelMembershipAvailableGet = viewModelMembershipAvailable.get();
                }
            }
            if ((dirtyFlags & 0x304L) != 0) {
                ObservableField<String> viewModelTitle = viewModel != null ? viewModel.title : null;
                updateRegistration(2, viewModelTitle);
                if (viewModelTitle != null) {
                    viewModelTitleGet = viewModelTitle.get();
                }
            }
            if ((dirtyFlags & 0x308L) != 0) {
                ObservableField<String> viewModelPriceTag = viewModel != null ? viewModel.priceTag : null;
                updateRegistration(3, viewModelPriceTag);
                if (viewModelPriceTag != null) {
                    viewModelPriceTagGet = viewModelPriceTag.get();
                }
            }
            if ((dirtyFlags & 0x310L) != 0) {
                ObservableField<String> viewModelExpiryDate = viewModel != null ? viewModel.expiryDate : null;
                updateRegistration(4, viewModelExpiryDate);
                if (viewModelExpiryDate != null) {
                    viewModelExpiryDateGet = viewModelExpiryDate.get();
                }
            }
            if ((dirtyFlags & 0x320L) != 0) {
                ObservableField<String> viewModelSuffix = viewModel != null ? viewModel.suffix : null;
                updateRegistration(5, viewModelSuffix);
                if (viewModelSuffix != null) {
                    viewModelSuffixGet = viewModelSuffix.get();
                }
            }
            if ((dirtyFlags & 0x340L) != 0) {
                ObservableField<String> viewModelSubscribeText = viewModel != null ? viewModel.subscribeText : null;
                updateRegistration(6, viewModelSubscribeText);
                if (viewModelSubscribeText != null) {
                    viewModelSubscribeTextGet = viewModelSubscribeText.get();
                }
            }
            if ((dirtyFlags & 0x380L) != 0) {
                ObservableField<String> viewModelHeader = viewModel != null ? viewModel.header : null;
                updateRegistration(7, viewModelHeader);
                if (viewModelHeader != null) {
                    viewModelHeaderGet = viewModelHeader.get();
                }
            }
            // The listener is built only when a model is present; otherwise it stays null and the
            // three views below lose any earlier listener.
            if ((dirtyFlags & 0x300L) != 0 && viewModel != null) {
                // Reuses the cached instance; setValue points it at this model and returns it.
                viewModelOnClick = (mViewModelOnClick == null ? mViewModelOnClick = new OnClickListenerImplOnClick() : mViewModelOnClick).setValue(viewModel);
            }
        }
        if ((dirtyFlags & 0x300L) != 0) {
            // The same listener object goes to the avatar, the name and the subscribe view.
            this.ivAvatar.setOnClickListener(viewModelOnClick);
        }
        if ((dirtyFlags & 0x380L) != 0) {
            // The header string is loaded into the avatar. Example: a header change arrives on
            // slot 7 as 0x80, which matches only 0x380, so only this image reload runs.
            PhotoLoader.displayImage(this.ivAvatar.getContext(), this.ivAvatar, viewModelHeaderGet, null);
        }
        if ((dirtyFlags & 0x301L) != 0) {
            TextViewBindingAdapter.setText(this.tvUserName, viewModelUserNameGet);
        }
        if ((dirtyFlags & 0x300L) != 0) {
            this.tvUserName.setOnClickListener(viewModelOnClick);
        }
        if ((dirtyFlags & 0x302L) != 0) {
            // VISIBLE when the flag is true, GONE otherwise, so a hidden badge takes no space in
            // the layout.
            this.mboundView3.setVisibility(viewModelMembershipAvailableGet ? View.VISIBLE : View.GONE);
        }
        if ((dirtyFlags & 0x304L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView4, viewModelTitleGet);
        }
        if ((dirtyFlags & 0x308L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView5, viewModelPriceTagGet);
        }
        if ((dirtyFlags & 0x310L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView6, viewModelExpiryDateGet);
        }
        if ((dirtyFlags & 0x320L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView7, viewModelSuffixGet);
        }
        if ((dirtyFlags & 0x340L) != 0) {
            TextViewBindingAdapter.setText(this.tvSubscribeNow, viewModelSubscribeTextGet);
        }
        if ((dirtyFlags & 0x300L) != 0) {
            // Recomputed only with the model bits 0x300, matching the other two listener
            // assignments.
            this.tvSubscribeNow.setOnClickListener(viewModelOnClick);
        }
    }

    /**
     * One instance is shared by three views; its target changes through setValue rather than by
     * replacing the listener.
     */
    public static class OnClickListenerImplOnClick implements View.OnClickListener {
        private MonthlySubscriptionViewModel value;

        public OnClickListenerImplOnClick setValue(MonthlySubscriptionViewModel value) {
            this.value = value;
            // Returns null for a null model, so the views' listeners are cleared instead of
            // pointing at nothing.
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.value.onClick(arg0);
        }
    }
}
