/*
 * Binds the gift code screen to a GiftCodeActivityViewModel, with two-way text binding on an
 * EditText. The view model's giftCode field sets the EditText text, and edits flow back through an
 * inverse listener that writes the typed string into giftCode. showError switches the text colour
 * between two colour resources, and the second TextView forwards clicks to onRuleClick. showError
 * and giftCode are registered as local ids 0 and 1, a new view model sets 0x4 and a full
 * invalidation sets 0x8. executeBindings updates only the views whose bits are set.
 */
package com.branetix.extramessage.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branetix.extramessage.BR;
import com.branetix.extramessage.R;
import com.branetix.extramessage.account.GiftCodeActivityViewModel;

public class ActivityGiftCodeBinding extends GiftCodeBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slot 3 holds the toolbar container passed to the parent; slots 0 to 2 are the tagged
        // views.
        sViewsWithIds.put(R.id.toolbar_container, 3);
    }

    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final EditText mboundView1;
    @NonNull
    private final TextView mboundView2;
    private OnClickListenerImplOnRuleClick mViewModelOnRuleClick;
    /**
     * Runs on EditText text changes once the watcher is installed. It is skipped when there is no
     * view model or no giftCode field, and the edit then stays only in the view.
     */
    private InverseBindingListener mboundView1AndroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            String callbackArg_0 = TextViewBindingAdapter.getTextString(mboundView1);
            GiftCodeActivityViewModel viewModel = ActivityGiftCodeBinding.this.viewModel;
            if (viewModel != null && viewModel.giftCode != null) {
                viewModel.giftCode.set(callbackArg_0);
            }
        }
    };
    // flag 0 (0x1L): viewModel.showError, 1 (0x2L): viewModel.giftCode, 2 (0x4L): viewModel, 3 (0x8L): null
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ActivityGiftCodeBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ActivityGiftCodeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Declares 2 observable local fields, matching registration 0 for showError and 1 for
        // giftCode.
        super(bindingComponent, root, 2, (FrameLayout) bindings[3]);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView1 = (EditText) bindings[1];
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
            setViewModel((GiftCodeActivityViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable GiftCodeActivityViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Rejects ids outside 0 to 1 and any change other than BR._all. A giftCode change, id 1,
        // sets 0x2.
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        GiftCodeActivityViewModel viewModel = this.viewModel;
        boolean viewModelShowErrorGet = false;
        String viewModelGiftCodeGet = null;
        View.OnClickListener viewModelOnRuleClick = null;
        if ((dirtyFlags & 0xfL) != 0) {
            // 0xd is the showError, view model and all bits. A giftCode change alone (0x2) skips
            // this branch, so the colour is left as it is.
            if ((dirtyFlags & 0xdL) != 0) {
                ObservableBoolean viewModelShowError = viewModel != null ? viewModel.showError : null;
                updateRegistration(0, viewModelShowError);
                if (viewModelShowError != null) {
                    viewModelShowErrorGet = viewModelShowError.get();
                }
            }
            if ((dirtyFlags & 0xeL) != 0) {
                ObservableField<String> viewModelGiftCode = viewModel != null ? viewModel.giftCode : null;
                updateRegistration(1, viewModelGiftCode);
                if (viewModelGiftCode != null) {
                    viewModelGiftCodeGet = viewModelGiftCode.get();
                }
            }
            // 0xc is the view model and all bits, the only inputs the rule-click listener depends
            // on.
            if ((dirtyFlags & 0xcL) != 0 && viewModel != null) {
                viewModelOnRuleClick = (mViewModelOnRuleClick == null ? mViewModelOnRuleClick = new OnClickListenerImplOnRuleClick() : mViewModelOnRuleClick).setValue(viewModel);
            }
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // When showError is true the e12e2e colour resource is used, otherwise white. A
            // missing showError field keeps the default false, and so white.
            this.mboundView1.setTextColor(viewModelShowErrorGet ? getColorFromResource(this.mboundView1, R.color.e12e2e) : getColorFromResource(this.mboundView1, R.color.white));
        }
        if ((dirtyFlags & 0xeL) != 0) {
            TextViewBindingAdapter.setText(this.mboundView1, viewModelGiftCodeGet);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            this.mboundView2.setOnClickListener(viewModelOnRuleClick);
        }
        // The text watcher is attached only on the all bit 0x8, which the constructor's
        // invalidateAll sets. It is therefore added on the first pass and again only after a later
        // invalidateAll, not on each field change.
        if ((dirtyFlags & 0x8L) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.mboundView1, null, null, null, mboundView1AndroidTextAttrChanged);
        }
    }

    public static class OnClickListenerImplOnRuleClick implements View.OnClickListener {
        private GiftCodeActivityViewModel value;

        public OnClickListenerImplOnRuleClick setValue(GiftCodeActivityViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.value.onRuleClick(arg0);
        }
    }
}
