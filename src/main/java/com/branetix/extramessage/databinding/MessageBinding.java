/*
 * Concrete binding for a root ConstraintLayout that holds one included header layout. Dirty bits
 * in mDirtyFlags record what changed. invalidateAll marks everything and requests a rebind, and
 * executeBindings clears the bits and rebinds the header, binding no views of its own. Lifecycle
 * owner and pending-binding checks are forwarded to, or combined with, the header.
 */
package com.branetix.extramessage.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;

import com.branetix.extramessage.R;
import com.branetix.extramessage.account.RedeemRuleViewModel;

public class MessageBinding extends BaseMessageBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    // views
    @NonNull
    private final ConstraintLayout mboundView0;

    /**
     * Bit 0x1 marks a view model change, 0x2 a header change and 0x4 a full invalidate; all bits
     * start set until the constructor calls invalidateAll.
     */
    private long mDirtyFlags = -1L;

    static {
        // Declares one include inside the root at binding index 0: the view_header layout, placed
        // at index 1 of the bindings array.
        sIncludes = new ViewDataBinding.IncludedLayouts(2);
        sIncludes.setIncludes(0, new String[]{"view_header"}, new int[]{1}, new int[]{R.layout.view_header});
        sViewsWithIds = null;
    }

    public MessageBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root and returns an array of two entries, with the root layout at
        // index 0 and the header binding at index 1.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private MessageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 2, (HeaderBinding) bindings[1]);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();


    }

    /**
     * header.
     */
    private boolean onHeaderChange(HeaderBinding Header, int fieldId) {
        // 0 is BR._all
        if (fieldId == 0) {
            // The flags are changed under the binding's own lock, which executeBindings and
            // hasPendingBindings also take when they read them.
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * viewModel.
     */
    private boolean onViewModelChange(RedeemRuleViewModel ViewModel, int fieldId) {
        // 0 is BR._all
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    public void setViewModel(@Nullable RedeemRuleViewModel ViewModel) {
        this.viewModel = ViewModel;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        executeBindingsOn(header);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (header.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the flags rather than ORing into them, then invalidates the header so that
            // both are rebuilt on the next pass.
            mDirtyFlags = 0x4L;
        }
        header.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the view model and 1 is the header, matching the field count of two
        // passed to the constructor.
        switch (localFieldId) {
            case 0: {
                return onViewModelChange((RedeemRuleViewModel) object, fieldId);
            }
            case 1: {
                return onHeaderChange((HeaderBinding) object, fieldId);
            }
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);

        header.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Unknown variable ids return false, telling the caller that the variable belongs to no
        // field here.
        boolean variableSet = true;
        // 3 is the id of the viewModel variable
        if (3 == variableId) {
            setViewModel((RedeemRuleViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

}
