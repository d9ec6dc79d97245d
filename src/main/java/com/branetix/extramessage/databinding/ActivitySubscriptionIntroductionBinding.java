/*
 * Keeps a subscription introduction screen's avatar image, nine text views and one click handler
 * in step with a SubscriptionIntroductionViewModel that exposes ten observable fields.
 * setViewModel and onFieldChange only set bits in mDirtyFlags and ask for a rebind.
 * executeBindings later takes and clears those bits under the lock, then refreshes just the views
 * whose own bit, or the view-model or full-refresh bit, is set. Each observable is registered in
 * its own local slot from 0 to 9, so a change notification from it maps straight to the matching
 * bit. The two FrameLayouts are exposed by id for callers, and nothing here writes to them.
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
import com.branetix.extramessage.viewmodel.feed.SubscriptionIntroductionViewModel;

import io.galvafen.library.core.image.PhotoLoader;

public class ActivitySubscriptionIntroductionBinding extends ViewDataBinding {
    /**
     * There are no included layouts, so mapBindings gets no include table.
     */
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    /**
     * Maps the two id-only views to slots 10 and 11 of the bindings array; slots 0 to 9 hold the
     * views found through their binding tags.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.fl_header, 10);
        sViewsWithIds.put(R.id.fl_content, 11);
    }

    /**
     * The header and content containers are found by id only; nothing in this class writes to
     * them, so callers own their contents.
     */
    @NonNull
    public final FrameLayout flHeader;
    @NonNull
    public final FrameLayout flContent;
    /**
     * Holds the last value passed to setViewModel and may be null. In that case every text view
     * receives null text, the expiry view is hidden and the share click is removed.
     */
    @Bindable
    protected SubscriptionIntroductionViewModel viewModel;
    /**
     * These are the tagged views in slot order: 0 is the root, 1 the avatar image, and 2 to 9 the
     * text views. Slot 4 carries both the expiry text and the member visibility, and slot 9
     * carries both the subscribe text and the share click.
     */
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
    @NonNull
    private final TextView mboundView7;
    @NonNull
    private final TextView mboundView8;
    @NonNull
    private final TextView mboundView9;
    /**
     * A single listener is reused across rebinds; setValue retargets it to the current view model
     * instead of allocating a new one.
     */
    private OnClickListenerImplOnShareClick mViewModelOnShareClick;
    // flag 0 (0x1L): viewModel.nickname, 1 (0x2L): viewModel.periodText, 2 (0x4L): viewModel.expiryText, 3 (0x8L): viewModel.memberValid, 4 (0x10L): viewModel.titleText, 5 (0x20L): viewModel.priceTag, 6 (0x40L): viewModel.price, 7 (0x80L): viewModel.suffix, 8 (0x100L): viewModel.subscribeText, 9 (0x200L): viewModel.avatarUrl, 10 (0x400L): viewModel, 11 (0x800L): null
    private long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * Looks up the 12 views (slots 0 to 11) under root and hands the array to the private
     * constructor.
     */
    public ActivitySubscriptionIntroductionBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private ActivitySubscriptionIntroductionBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Reserves ten local observable slots, one for each view-model field registered in
        // executeBindings.
        super(bindingComponent, root, 10);
        this.flHeader = (FrameLayout) bindings[10];
        this.flContent = (FrameLayout) bindings[11];
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView1 = (ImageView) bindings[1];
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView5 = (TextView) bindings[5];
        this.mboundView6 = (TextView) bindings[6];
        this.mboundView7 = (TextView) bindings[7];
        this.mboundView8 = (TextView) bindings[8];
        this.mboundView9 = (TextView) bindings[9];
        // Clearing the tags removes the layout's binding markers from these views.
        this.mboundView0.setTag(null);
        this.mboundView1.setTag(null);
        this.mboundView2.setTag(null);
        this.mboundView3.setTag(null);
        this.mboundView4.setTag(null);
        this.mboundView5.setTag(null);
        this.mboundView6.setTag(null);
        this.mboundView7.setTag(null);
        this.mboundView8.setTag(null);
        this.mboundView9.setTag(null);
        // Stores this binding on the root so it can be found from that view later.
        setRootTag(root);
        // Replaces the all-ones initial flag value with the full-refresh bit 0x800 and schedules
        // the first bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 11 (0x800) is part of every mask that executeBindings tests, so this one bit
            // refreshes all views.
            mDirtyFlags = 0x800L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Returns true from any set bit until executeBindings clears the flags.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only the viewModel variable id is accepted; any other id returns false to show that the
        // variable was not applied here.
        if (BR.viewModel == variableId) {
            setViewModel((SubscriptionIntroductionViewModel) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(@Nullable SubscriptionIntroductionViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 10 (0x400) is part of every per-view mask, so a new view model re-reads all ten
            // fields and re-registers each slot against the new observables.
            mDirtyFlags |= 0x400L;
        }
        // Notifies listeners of this binding's own @Bindable viewModel property; the view refresh
        // itself comes from the rebind requested next.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only whole-object notifications count, meaning BR._all, which ObservableField and
        // ObservableBoolean send on set, arriving in slots 0 to 9. Anything else is ignored and
        // reports no change.
        if (fieldId != BR._all || localFieldId < 0 || localFieldId >= 10) {
            return false;
        }
        synchronized (this) {
            // Slot n sets bit 1 << n. For example, priceTag in slot 5 sets 0x20, which only the
            // 0xc20 mask below matches, so only mboundView6 is rewritten.
            mDirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Takes a snapshot of the flags and clears them under the lock, so flags set by another
        // thread during the refresh are kept for the next pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reads the view model once into a local so the whole pass uses one view model even if
        // setViewModel runs meanwhile.
        SubscriptionIntroductionViewModel viewModel = this.viewModel;
        // These defaults reach the views when the view model or a field is null: null for the
        // strings and false for memberValid.
        String viewModelNicknameGet = null;
        String viewModelPeriodTextGet = null;
        String viewModelExpiryTextGet = null;
        boolean viewModelMemberValidGet = false;
        String viewModelTitleTextGet = null;
        String viewModelPriceTagGet = null;
        String viewModelPriceGet = null;
        String viewModelSuffixGet = null;
        String viewModelSubscribeTextGet = null;
        String viewModelAvatarUrlGet = null;
        View.OnClickListener viewModelOnShareClick = null;
        // The mask 0xfff covers bits 0 to 11, so all reading is skipped when nothing is dirty.
        if ((dirtyFlags & 0xfffL) != 0) {
            // Each block runs on its own bit or on 0xc00 (view model or full refresh). For
            // example, after setViewModel dirtyFlags is 0x400, so every block runs.
            if ((dirtyFlags & 0xc01L) != 0) {
                ObservableField<String> viewModelNickname = viewModel != null ? viewModel.nickname : null;
                // Re-registering on each read moves slot 0's listener to the current observable,
                // or drops it when the view model is null.
                updateRegistration(0, viewModelNickname);
                if (viewModelNickname != null) {
                    viewModelNicknameGet = viewModelNickname.get();
                }
            }
            if ((dirtyFlags & 0xc02L) != 0) {
                ObservableField<String> viewModelPeriodText = viewModel != null ? viewModel.periodText : null;
                updateRegistration(1, viewModelPeriodText);
                if (viewModelPeriodText != null) {
                    viewModelPeriodTextGet = viewModelPeriodText.get();
                }
            }
            if ((dirtyFlags & 0xc04L) != 0) {
                ObservableField<String> viewModelExpiryText = viewModel != null ? viewModel.expiryText : null;
                updateRegistration(2, viewModelExpiryText);
                if (viewModelExpiryText != null) {
                    viewModelExpiryTextGet = viewModelExpiryText.get();
                }
            }
            if ((dirtyFlags & 0xc08L) != 0) {
                // memberValid is an ObservableBoolean, so its default when absent is false rather
                // than null.
                ObservableBoolean viewModelMemberValid = viewModel != null ? viewModel.memberValid : null;
                updateRegistration(3, viewModelMemberValid);
                if (viewModelMemberValid != null) {
                    viewModelMemberValidGet = viewModelMemberValid.get();
                }
            }
            if ((dirtyFlags & 0xc10L) != 0) {
                ObservableField<String> viewModelTitleText = viewModel != null ? viewModel.titleText : null;
                updateRegistration(4, viewModelTitleText);
                if (viewModelTitleText != null) {
                    viewModelTitleTextGet = viewModelTitleText.get();
                }
            }
            if ((dirtyFlags & 0xc20L) != 0) {
                ObservableField<String> viewModelPriceTag = viewModel != null ? viewModel.priceTag : null;
                updateRegistration(5, viewModelPriceTag);
                if (viewModelPriceTag != null) {
                    viewModelPriceTagGet = viewModelPriceTag.get();
                }
            }
            if ((dirtyFlags & 0xc40L) != 0) {
                ObservableField<String> viewModelPrice = viewModel != null ? viewModel.price : null;
                updateRegistration(6, viewModelPrice);
                if (viewModelPrice != null) {
                    viewModelPriceGet = viewModelPrice.get();
                }
            }
            if ((dirtyFlags & 0xc80L) != 0) {
                ObservableField<String> viewModelSuffix = viewModel != null ? viewModel.suffix : null;
                updateRegistration(7, viewModelSuffix);
                if (viewModelSuffix != null) {
                    viewModelSuffixGet = viewModelSuffix.get();
                }
            }
            // The mask 0xd00 is bit 8 (0x100) plus 0xc00.
            if ((dirtyFlags & 0xd00L) != 0) {
                ObservableField<String> viewModelSubscribeText = viewModel != null ? viewModel.subscribeText : null;
                updateRegistration(8, viewModelSubscribeText);
                if (viewModelSubscribeText != null) {
                    viewModelSubscribeTextGet = viewModelSubscribeText.get();
                }
            }
            // The mask 0xe00 is bit 9 (0x200) plus 0xc00, which gates the avatar URL.
            if ((dirtyFlags & 0xe00L) != 0) {
                ObservableField<String> viewModelAvatarUrl = viewModel != null ? viewModel.avatarUrl : null;
                updateRegistration(9, viewModelAvatarUrl);
                if (viewModelAvatarUrl != null) {
                    viewModelAvatarUrlGet = viewModelAvatarUrl.get();
                }
            }
            // The share listener depends only on the view model, so only bits 10 and 11 refresh
            // it; with a null view model it stays null.
            if ((dirtyFlags & 0xc00L) != 0 && viewModel != null) {
                viewModelOnShareClick = (mViewModelOnShareClick == null ? mViewModelOnShareClick = new OnClickListenerImplOnShareClick() : mViewModelOnShareClick).setValue(viewModel);
            }
        }
        // All writes come after all reads, and each write uses the same mask as its read, so a
        // view is touched only when its value was re-read.
        if ((dirtyFlags & 0xc01L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView2, viewModelNicknameGet);
        }
        if ((dirtyFlags & 0xc02L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView3, viewModelPeriodTextGet);
        }
        if ((dirtyFlags & 0xc04L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView4, viewModelExpiryTextGet);
        }
        if ((dirtyFlags & 0xc08L) != 0) {
            // Shows the expiry text only while memberValid is true. Otherwise the view is GONE,
            // which includes the case of a null view model.
            this.mboundView4.setVisibility(viewModelMemberValidGet ? View.VISIBLE : View.GONE);
        }
        if ((dirtyFlags & 0xc10L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView5, viewModelTitleTextGet);
        }
        if ((dirtyFlags & 0xc20L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView6, viewModelPriceTagGet);
        }
        if ((dirtyFlags & 0xc40L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView7, viewModelPriceGet);
        }
        if ((dirtyFlags & 0xc80L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView8, viewModelSuffixGet);
        }
        if ((dirtyFlags & 0xd00L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView9, viewModelSubscribeTextGet);
        }
        if ((dirtyFlags & 0xc00L) != 0) {
            // A null listener here removes share handling from mboundView9.
            this.mboundView9.setOnClickListener(viewModelOnShareClick);
        }
        if ((dirtyFlags & 0xe00L) != 0) {
            // Loads the avatar into mboundView1 using the root's context, with the URL read above;
            // the final argument is passed as null.
            PhotoLoader.displayImage(getRoot().getContext(), this.mboundView1, viewModelAvatarUrlGet, null);
        }
    }

    /**
     * This click adapter forwards each tap to the view model's onShareClick.
     */
    public static class OnClickListenerImplOnShareClick implements View.OnClickListener {
        private SubscriptionIntroductionViewModel value;

        public OnClickListenerImplOnShareClick setValue(SubscriptionIntroductionViewModel value) {
            this.value = value;
            // Returning null for a null target means the binding installs no listener at all,
            // rather than one that would call through a null reference.
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            // value is set before this listener is installed, because setValue returns this only
            // for a non-null value.
            this.value.onShareClick(arg0);
        }
    }
}
