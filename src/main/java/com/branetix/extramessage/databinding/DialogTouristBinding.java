/*
 * Binds a tourist dialog of a root FrameLayout and two TextViews, sending taps on the first to
 * TouristDialogViewModel.onCancelClick and taps on the second to onConfirmClick. Each view gets
 * its own OnClick carrying a source id, 1 or 2. Every click goes through _internalCallbackOnClick,
 * which reads the current model and picks the method by that id. Listeners are attached once, in
 * the executeBindings pass that follows invalidateAll, and setting the model later needs no rebind
 * because it is looked up on each click.
 */
package com.branetix.extramessage.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.branetix.extramessage.BR;
import com.branetix.extramessage.startup.TouristDialogViewModel;

public class DialogTouristBinding extends DialogTouristBinding2 {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    private final FrameLayout mboundView0;
    private final TextView mboundView1;
    private final TextView mboundView2;
    private final View.OnClickListener mCallback1;
    private final View.OnClickListener mCallback2;
    @Bindable
    protected TouristDialogViewModel viewModel;
    // dirty flags: 0x1L viewModel, 0x2L null
    private long mDirtyFlags = -1L;

    public DialogTouristBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Asks mapBindings for three slots: 0 the root, 1 and 2 the tagged text views; the private
        // constructor then tells the base there are no observable fields.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private DialogTouristBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        mCallback1 = new OnClick(1);
        mCallback2 = new OnClick(2);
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.viewModel == variableId) {
            setViewModel((TouristDialogViewModel) variable);
            return true;
        }
        return false;
    }

    /**
     * Stores the model only; no rebind is requested because nothing in the layout displays model
     * data.
     */
    public void setViewModel(@Nullable TouristDialogViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Nullable
    public TouristDialogViewModel getViewModel() {
        return viewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no change event can mark anything dirty here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x2L) != 0) {
            this.mboundView1.setOnClickListener(mCallback1);
            this.mboundView2.setOnClickListener(mCallback2);
        }
    }

    /**
     * Returns silently when no model is set. Otherwise sourceId 1, from mboundView1, cancels and
     * 2, from mboundView2, confirms; any other id matches no case and is dropped.
     */
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        TouristDialogViewModel viewModel = this.viewModel;
        if (viewModel == null) {
            return;
        }
        switch (sourceId) {
            case 1:
                viewModel.onCancelClick(callbackArg_0);
                break;
            case 2:
                viewModel.onConfirmClick(callbackArg_0);
                break;
        }
    }

    private final class OnClick implements View.OnClickListener {
        private final int sourceId;

        OnClick(int sourceId) {
            this.sourceId = sourceId;
        }

        @Override
        public void onClick(View callbackArg_0) {
            _internalCallbackOnClick(sourceId, callbackArg_0);
        }
    }
}
