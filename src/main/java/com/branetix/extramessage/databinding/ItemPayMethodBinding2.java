/*
 * Binds one pay-method row: a clickable LinearLayout, an ImageView for the icon, a TextView for
 * the title, and a View whose background color shows whether this row's payMethod is the selected
 * one. setViewModel and changes to the observed icon, title and selectedMethod fields set bits in
 * mDirtyFlags and request a rebind. executeBindings then updates only the views whose masks those
 * bits hit.
 */
package com.branetix.extramessage.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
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
import com.branetix.extramessage.viewmodel.feed.PayMethodViewModel;

public class ItemPayMethodBinding2 extends ItemPayMethodBinding {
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
    private final TextView mboundView2;
    @NonNull
    private final View mboundView3;
    /**
     * Created on first bind and re-pointed at each new model instead of being reallocated.
     */
    private OnClickListenerImplOnItemClick mViewModelOnItemClick;
    // flag 0 (0x1L): viewModel.icon, 1 (0x2L): viewModel.title, 2 (0x4L): viewModel.selectedMethod, 3 (0x8L): viewModel, 4 (0x10L): null
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ItemPayMethodBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Collects 4 views into indices 0–3; sViewsWithIds is null, so no views are looked up by
        // id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ItemPayMethodBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are 3 observable slots for updateRegistration: icon, title and selectedMethod.
        super(bindingComponent, root, 3);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView1 = (ImageView) bindings[1];
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView3 = (View) bindings[3];
        this.mboundView0.setTag(null);
        this.mboundView1.setTag(null);
        this.mboundView2.setTag(null);
        this.mboundView3.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x10L;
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
            setViewModel((PayMethodViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable PayMethodViewModel viewModel) {
        // Bit 0x8 is in every mask below, so a new model refreshes all four views.
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only whole-object notifications for slots 0–2 count; e.g. a title change arrives as
        // localFieldId 1 and sets 0x2.
        if (fieldId != BR._all || localFieldId < 0 || localFieldId >= 3) {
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
            // Snapshot and reset happen under one lock, so changes arriving mid-bind set fresh
            // bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        PayMethodViewModel viewModel = this.viewModel;
        int viewModelIconGet = 0;
        String viewModelTitleGet = null;
        Object viewModelSelectedMethodGet = null;
        Object viewModelPayMethod = null;
        View.OnClickListener viewModelOnItemClick = null;
        if ((dirtyFlags & 0x1fL) != 0) {
            // 0x19 = 0x10|0x8|0x1: full invalidate, new model or icon change. Re-registering slot
            // 0 moves observation to the current model's icon, or drops it for a null model.
            if ((dirtyFlags & 0x19L) != 0) {
                ObservableInt viewModelIcon = viewModel != null ? viewModel.icon : null;
                updateRegistration(0, viewModelIcon);
                if (viewModelIcon != null) {
                    viewModelIconGet = viewModelIcon.get();
                }
            }
            if ((dirtyFlags & 0x1aL) != 0) {
                ObservableField<String> viewModelTitle = viewModel != null ? viewModel.title : null;
                updateRegistration(1, viewModelTitle);
                if (viewModelTitle != null) {
                    viewModelTitleGet = viewModelTitle.get();
                }
            }
            if ((dirtyFlags & 0x1cL) != 0) {
                ObservableField<?> viewModelSelectedMethod = viewModel != null ? viewModel.selectedMethod : null;
                updateRegistration(2, viewModelSelectedMethod);
                if (viewModelSelectedMethod != null) {
                    viewModelSelectedMethodGet = viewModelSelectedMethod.get();
                }
            }
            // Read on every pass because the selection color compares against it.
            if (viewModel != null) {
                viewModelPayMethod = viewModel.payMethod;
            }
            // Rebuilt only for a new model or a full invalidate; with a null model it stays null
            // and the row's click listener is cleared.
            if ((dirtyFlags & 0x18L) != 0 && viewModel != null) {
                viewModelOnItemClick = (mViewModelOnItemClick == null ? mViewModelOnItemClick = new OnClickListenerImplOnItemClick() : mViewModelOnItemClick).setValue(viewModel);
            }
        }
        if ((dirtyFlags & 0x18L) != 0) {
            this.mboundView0.setOnClickListener(viewModelOnItemClick);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            this.mboundView1.setImageResource(viewModelIconGet);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            TextViewBindingAdapter.setText(this.mboundView2, viewModelTitleGet);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            // Compared by reference (==), not equals: ff0f87 applies only when selectedMethod
            // holds the same object as payMethod, two nulls included; otherwise a7a7a7a is used.
            this.mboundView3.setBackgroundColor(viewModelSelectedMethodGet == viewModelPayMethod ? getColorFromResource(this.mboundView3, R.color.ff0f87) : getColorFromResource(this.mboundView3, R.color.a7a7a7a));
        }
    }

    /**
     * Forwards clicks to the model's onItemClick; setValue returns null for a null model, so no
     * listener is installed.
     */
    public static class OnClickListenerImplOnItemClick implements View.OnClickListener {
        private PayMethodViewModel value;

        public OnClickListenerImplOnItemClick setValue(PayMethodViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.value.onItemClick(arg0);
        }
    }
}
