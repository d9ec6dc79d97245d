/*
 * Binds the two text rows of the "more" popup to the MorePopupWindow's primary and secondary click
 * handlers. setViewModel stores the model, sets dirty bit 0x1 and requests a rebind.
 * executeBindings then points two reusable OnClickListenerImpl objects at the new model and
 * attaches them. A null model leaves both rows with no click listener.
 */
package com.branetix.extramessage.databinding;

import android.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.branetix.extramessage.BR;
import com.branetix.extramessage.viewmodel.popup.MorePopupWindow;

/** Binding for res/layout/dialog_more.xml, hand-written in the generated style. */
public class DialogMoreBinding2 extends DialogMoreBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    private final LinearLayout mboundView0;
    private final TextView mboundView1;
    private final TextView mboundView2;
    /**
     * Created on the first bind that has a model and reused afterwards; only the model they call
     * changes.
     */
    private OnClickListenerImpl mOnPrimaryClick;
    private OnClickListenerImpl mOnSecondaryClick;
    // dirty flags: 0x1L viewModel, 0x2L all
    private long mDirtyFlags = -1L;

    public DialogMoreBinding2(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    /**
     * The root is bindings[0] and the two rows are bindings[1] and bindings[2], out of the 3 views
     * mapBindings was asked to find.
     */
    private DialogMoreBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView1 = (TextView) bindings[1];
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
            mDirtyFlags = 0x2L;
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
    public boolean setVariable(int variableId, Object variable) {
        if (BR.viewModel == variableId) {
            setViewModel((MorePopupWindow) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(MorePopupWindow viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers of this binding are told about the new model first, then the rebind that
        // applies bit 0x1 is requested.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MorePopupWindow viewModel = this.viewModel;
        OnClickListenerImpl onPrimaryClickListener = null;
        OnClickListenerImpl onSecondaryClickListener = null;
        // 0x3 covers both a new model (0x1) and invalidateAll (0x2); in either case both listeners
        // are rebuilt from the current model.
        if ((dirtyFlags & 0x3L) != 0) {
            // When viewModel is null both locals stay null, so the setOnClickListener calls below
            // clear the rows' listeners.
            if ((dirtyFlags & 0x3L) != 0 && viewModel != null) {
                onPrimaryClickListener = (mOnPrimaryClick == null ? (mOnPrimaryClick = new OnClickListenerImpl(0)) : mOnPrimaryClick).setValue(viewModel);
                onSecondaryClickListener = (mOnSecondaryClick == null ? (mOnSecondaryClick = new OnClickListenerImpl(1)) : mOnSecondaryClick).setValue(viewModel);
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.mboundView1.setOnClickListener(onPrimaryClickListener);
            this.mboundView2.setOnClickListener(onSecondaryClickListener);
        }
    }

    public static class OnClickListenerImpl implements View.OnClickListener {
        private final int id;
        private MorePopupWindow value;

        OnClickListenerImpl(int id) {
            this.id = id;
        }

        /**
         * Returns this only for a non-null model, so the caller can pass a null result straight to
         * setOnClickListener.
         */
        public OnClickListenerImpl setValue(MorePopupWindow value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            // id 0 is the primary row; the only other id created is 1, which goes to
            // onSecondaryClick.
            switch (id) {
                case 0: value.onPrimaryClick(); break;
                default: value.onSecondaryClick();
            }
        }
    }
}
