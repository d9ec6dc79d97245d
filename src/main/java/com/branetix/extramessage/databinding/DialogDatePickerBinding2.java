/*
 * Binds the date picker dialog. It finds the root, two clickable text views, the title container
 * and the wheel, and routes taps on the text views to GoBackDialogViewModel.onCancelClick and
 * onConfirmClick. One listener class serves both buttons, told apart by the id fixed at
 * construction. setViewModel marks bit 0x1 and requests a rebind, and executeBindings then
 * reattaches both listeners to the current view model, or clears them when it is null.
 */
package com.branetix.extramessage.databinding;

import android.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.branetix.extramessage.BR;
import com.branetix.extramessage.R;
import com.branetix.extramessage.conversation.GoBackDialogViewModel;
import com.contrarywind.view.WheelView;

/** Binding for res/layout/dialog_date_picker.xml, hand-written in the generated style. */
public class DialogDatePickerBinding2 extends DialogDatePickerBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 3 and 4 are found by id; slots 0 to 2 are the tagged root and the two button text
        // views.
        sViewsWithIds.put(R.id.title_layout, 3);
        sViewsWithIds.put(R.id.wheel_view, 4);
    }

    private final LinearLayout mboundView0;
    /**
     * mboundView1 carries the cancel listener and mboundView2 carries the confirm listener.
     */
    private final TextView mboundView1;
    private final TextView mboundView2;
    /**
     * Each button keeps its own cached listener, so the id in each one stays fixed while only its
     * target changes.
     */
    private OnClickListenerImpl mOnCancelClick;
    private OnClickListenerImpl mOnConfirmClick;
    // dirty flags: 0x1L viewModel, 0x2L all
    private long mDirtyFlags = -1L;

    public DialogDatePickerBinding2(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private DialogDatePickerBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Uses no observable slots, which matches onFieldChange returning false.
        super(bindingComponent, root, 0, (FrameLayout) bindings[3], (WheelView) bindings[4]);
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
            // This is the full-refresh bit; it and 0x1 together form the 0x3 mask that
            // executeBindings checks.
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
            setViewModel((GoBackDialogViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(GoBackDialogViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 0x1 makes the next pass retarget both cached listeners to this view model.
            mDirtyFlags |= 0x1L;
        }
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
        GoBackDialogViewModel viewModel = this.viewModel;
        OnClickListenerImpl onCancelClickListener = null;
        OnClickListenerImpl onConfirmClickListener = null;
        // Both listeners are rebuilt together on either bit, and a null view model leaves both of
        // them null.
        if ((dirtyFlags & 0x3L) != 0) {
            if ((dirtyFlags & 0x3L) != 0 && viewModel != null) {
                // Id 0 selects onCancelClick; id 1 falls to the default branch and calls
                // onConfirmClick.
                onCancelClickListener = (mOnCancelClick == null ? (mOnCancelClick = new OnClickListenerImpl(0)) : mOnCancelClick).setValue(viewModel);
                onConfirmClickListener = (mOnConfirmClick == null ? (mOnConfirmClick = new OnClickListenerImpl(1)) : mOnConfirmClick).setValue(viewModel);
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Null listeners here remove click handling from both buttons.
            this.mboundView1.setOnClickListener(onCancelClickListener);
            this.mboundView2.setOnClickListener(onConfirmClickListener);
        }
    }

    public static class OnClickListenerImpl implements View.OnClickListener {
        /**
         * Chooses which view-model method onClick calls; it is fixed for the life of the listener.
         */
        private final int id;
        private GoBackDialogViewModel value;

        OnClickListenerImpl(int id) {
            this.id = id;
        }

        public OnClickListenerImpl setValue(GoBackDialogViewModel value) {
            this.value = value;
            // Returns null for a null target, so no listener is installed that would call through
            // null.
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            switch (id) {
                case 0: value.onCancelClick(arg0); break;
                // Any id other than 0 reaches onConfirmClick.
                default: value.onConfirmClick(arg0);
            }
        }
    }
}
