/*
 * Binds a PersonalCenterViewModel to a menu of four text rows under a header container. All four
 * rows get the same listener, which passes the clicked view to viewModel.onClick. The exit row is
 * visible only while loggedIn is true. The bits are 0x1 loggedIn, 0x2 viewModel and 0x4 full
 * invalidate. The header container is found by id and only exposed as a field; no data is bound to
 * it.
 */
package com.branetix.extramessage.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branetix.extramessage.BR;
import com.branetix.extramessage.R;
import com.branetix.extramessage.viewmodel.PersonalCenterViewModel;

public class ViewPersonalCenterBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // The header container goes to slot 5 by id; slots 0 to 4 hold the root and the four bound
        // rows.
        sViewsWithIds.put(R.id.header_container, 5);
    }

    @NonNull
    public final FrameLayout headerContainer;
    @NonNull
    public final TextView tvPersonalInfo;
    @NonNull
    public final TextView tvPurchaseHistory;
    @NonNull
    public final TextView tvGiftCode;
    @NonNull
    public final TextView tvExit;
    @Bindable
    protected PersonalCenterViewModel viewModel;
    @NonNull
    private final LinearLayout mboundView0;
    private OnClickListenerImplOnClick mViewModelOnClick;
    // flag 0 (0x1L): viewModel.loggedIn, 1 (0x2L): viewModel, 2 (0x4L): null
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ViewPersonalCenterBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 slots: root, four rows and the header container.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private ViewPersonalCenterBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 observable slot: local id 0 is loggedIn.
        super(bindingComponent, root, 1);
        this.headerContainer = (FrameLayout) bindings[5];
        this.tvPersonalInfo = (TextView) bindings[1];
        this.tvPurchaseHistory = (TextView) bindings[2];
        this.tvGiftCode = (TextView) bindings[3];
        this.tvExit = (TextView) bindings[4];
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvPersonalInfo.setTag(null);
        this.tvPurchaseHistory.setTag(null);
        this.tvGiftCode.setTag(null);
        this.tvExit.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 is in both masks (0x7, 0x6), so visibility and all four listeners are written on
            // the next pass.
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
            setViewModel((PersonalCenterViewModel) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(@Nullable PersonalCenterViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // 0x2 also lies in both masks, so a new view model re-reads loggedIn and replaces the
            // listeners.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local id 0 is accepted, and it sets bit 0x1.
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        PersonalCenterViewModel viewModel = this.viewModel;
        boolean viewModelLoggedInGet = false;
        View.OnClickListener viewModelOnClick = null;
        if ((dirtyFlags & 0x7L) != 0) {
            if ((dirtyFlags & 0x7L) != 0) {
                // Any of the three bits re-reads loggedIn and re-registers on it under local id 0.
                ObservableBoolean viewModelLoggedIn = viewModel != null ? viewModel.loggedIn : null;
                updateRegistration(0, viewModelLoggedIn);
                if (viewModelLoggedIn != null) {
                    viewModelLoggedInGet = viewModelLoggedIn.get();
                }
            }
            // 0x6 is viewModel and all; a loggedIn change alone (0x1) leaves the listeners in
            // place.
            if ((dirtyFlags & 0x6L) != 0 && viewModel != null) {
                viewModelOnClick = (mViewModelOnClick == null ? mViewModelOnClick = new OnClickListenerImplOnClick() : mViewModelOnClick).setValue(viewModel);
            }
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // The same listener object is installed on all four rows; with a null view model each
            // row gets null.
            this.tvPersonalInfo.setOnClickListener(viewModelOnClick);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            this.tvPurchaseHistory.setOnClickListener(viewModelOnClick);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            this.tvGiftCode.setOnClickListener(viewModelOnClick);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            this.tvExit.setOnClickListener(viewModelOnClick);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // A false or missing loggedIn makes the exit row GONE.
            this.tvExit.setVisibility(viewModelLoggedInGet ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Forwards the clicked view to onClick on the view model that setValue last stored.
     */
    public static class OnClickListenerImplOnClick implements View.OnClickListener {
        private PersonalCenterViewModel value;

        public OnClickListenerImplOnClick setValue(PersonalCenterViewModel value) {
            this.value = value;
            // Returns null for a null view model so no row gets a listener.
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.value.onClick(arg0);
        }
    }
}
