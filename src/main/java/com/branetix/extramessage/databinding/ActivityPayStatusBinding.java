/*
 * Shows a payment result screen from a PayStatusViewModel: an icon chosen by viewModel.evaluable,
 * title and message texts, and a button whose label and click both come from the view model. Four
 * observable fields are watched under local ids 0 to 3, each with its own dirty bit, plus bit 0x10
 * for a new view model and 0x20 for a full refresh. executeBindings refetches and applies only the
 * values whose bits are set. A single cached click-listener object is re-pointed at the current
 * view model.
 */
package com.branetix.extramessage.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branetix.extramessage.BR;
import com.branetix.extramessage.R;
import com.branetix.extramessage.viewmodel.feed.PayStatusViewModel;

public class ActivityPayStatusBinding extends PayStatusBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // No id-only views exist in this layout, so only the tagged views are mapped.
        sViewsWithIds = null;
    }

    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final ImageView mboundView1;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final TextView mboundView3;
    @NonNull
    private final Button mboundView4;
    /**
     * Reused across rebinds; only the view model it targets changes.
     */
    private OnClickListenerImplOnButtonClick mViewModelOnButtonClick;
    // flag 0 (0x1L): viewModel.evaluable, 1 (0x2L): viewModel.title, 2 (0x4L): viewModel.message, 3 (0x8L): viewModel.buttonText, 4 (0x10L): viewModel, 5 (0x20L): null
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ActivityPayStatusBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the root layout, the icon, two texts and the button.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ActivityPayStatusBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 4 is the number of watched fields: evaluable, title, message and buttonText.
        super(bindingComponent, root, 4);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView1 = (ImageView) bindings[1];
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView4 = (Button) bindings[4];
        this.mboundView0.setTag(null);
        this.mboundView1.setTag(null);
        this.mboundView2.setTag(null);
        this.mboundView3.setTag(null);
        this.mboundView4.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x20 on its own triggers every branch in executeBindings, since each mask includes
            // it.
            mDirtyFlags = 0x20L;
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
            setViewModel((PayStatusViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable PayStatusViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local ids 0 to 3 map to the four watched fields with bit = 1 << id; for example message
        // (id 2) sets 0x4.
        if (fieldId != BR._all || localFieldId < 0 || localFieldId >= 4) {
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
            // Snapshot and clear under the lock; bits set while the views update wait for the next
            // pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        PayStatusViewModel viewModel = this.viewModel;
        boolean viewModelEvaluableGet = false;
        String viewModelTitleGet = null;
        String viewModelMessageGet = null;
        String viewModelButtonTextGet = null;
        View.OnClickListener viewModelOnButtonClick = null;
        if ((dirtyFlags & 0x3fL) != 0) {
            // 0x31 is evaluable 0x1 + viewModel 0x10 + full 0x20. Example: a title change sets
            // only 0x2, so 0x2 & 0x31 is 0 and the icon is left alone, while 0x2 & 0x32 refetches
            // the title.
            if ((dirtyFlags & 0x31L) != 0) {
                ObservableBoolean viewModelEvaluable = viewModel != null ? viewModel.evaluable : null;
                // Re-points the registration at the current field, or clears it when there is
                // none.
                updateRegistration(0, viewModelEvaluable);
                if (viewModelEvaluable != null) {
                    viewModelEvaluableGet = viewModelEvaluable.get();
                }
            }
            if ((dirtyFlags & 0x32L) != 0) {
                ObservableField<String> viewModelTitle = viewModel != null ? viewModel.title : null;
                updateRegistration(1, viewModelTitle);
                if (viewModelTitle != null) {
                    viewModelTitleGet = viewModelTitle.get();
                }
            }
            if ((dirtyFlags & 0x34L) != 0) {
                ObservableField<String> viewModelMessage = viewModel != null ? viewModel.message : null;
                updateRegistration(2, viewModelMessage);
                if (viewModelMessage != null) {
                    viewModelMessageGet = viewModelMessage.get();
                }
            }
            if ((dirtyFlags & 0x38L) != 0) {
                ObservableField<String> viewModelButtonText = viewModel != null ? viewModel.buttonText : null;
                updateRegistration(3, viewModelButtonText);
                if (viewModelButtonText != null) {
                    viewModelButtonTextGet = viewModelButtonText.get();
                }
            }
            // The listener is refreshed only when the view model changes or on a full refresh;
            // with a null view model it stays null.
            if ((dirtyFlags & 0x30L) != 0 && viewModel != null) {
                viewModelOnButtonClick = (mViewModelOnButtonClick == null ? mViewModelOnButtonClick = new OnClickListenerImplOnButtonClick() : mViewModelOnButtonClick).setValue(viewModel);
            }
        }
        if ((dirtyFlags & 0x31L) != 0) {
            // true selects the success drawable and false the failure one; with no view model
            // evaluable stays false, so the failure icon shows.
            ImageViewBindingAdapter.setImageDrawable(this.mboundView1, viewModelEvaluableGet ? getDrawableFromResource(this.mboundView1, R.drawable.ic_pay_success) : getDrawableFromResource(this.mboundView1, R.drawable.ic_pay_fail));
        }
        if ((dirtyFlags & 0x32L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView2, viewModelTitleGet);
        }
        if ((dirtyFlags & 0x34L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView3, viewModelMessageGet);
        }
        if ((dirtyFlags & 0x38L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView4, viewModelButtonTextGet);
        }
        if ((dirtyFlags & 0x30L) != 0) {
            // A null listener removes click handling from the button.
            this.mboundView4.setOnClickListener(viewModelOnButtonClick);
        }
    }

    /**
     * Click adapter holding the view model that receives onButtonClick.
     */
    public static class OnClickListenerImplOnButtonClick implements View.OnClickListener {
        private PayStatusViewModel value;

        public OnClickListenerImplOnButtonClick setValue(PayStatusViewModel value) {
            this.value = value;
            // Returns null for a null view model so the caller attaches no listener; above, it is
            // only called with a non-null view model, so value is set whenever the listener is
            // attached.
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            // Passes the clicked view on to the view model.
            this.value.onButtonClick(arg0);
        }
    }
}
