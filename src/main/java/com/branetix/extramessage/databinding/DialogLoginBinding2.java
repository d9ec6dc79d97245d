/*
 * Concrete login-dialog binding that connects every clickable view to the view model. The
 * constructor finds the root and seven child views through mapBindings and creates one numbered
 * OnClick per child. It then calls invalidateAll, so the first executeBindings attaches those
 * listeners. Each click goes through _internalCallbackOnClick, which reads the current viewModel
 * when the click happens and passes the clicked view to onShareClick, so the model can be replaced
 * without rebinding.
 */
package com.branetix.extramessage.databinding;

import android.databinding.DataBindingComponent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.branetix.extramessage.BR;
import com.branetix.extramessage.startup.LoginDialogViewModel;

public class DialogLoginBinding2 extends DialogLoginBinding {
    /**
     * No included layouts and no views found by id alone; every view comes from a binding tag.
     */
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    private final LinearLayout mboundView0;
    /**
     * One listener per child, created once and kept. Each carries its source id, 1 to 7, matching
     * bindings[1] through bindings[7].
     */
    private final View.OnClickListener mCallback1;
    private final View.OnClickListener mCallback2;
    private final View.OnClickListener mCallback3;
    private final View.OnClickListener mCallback4;
    private final View.OnClickListener mCallback5;
    private final View.OnClickListener mCallback6;
    private final View.OnClickListener mCallback7;
    // dirty flags: 0x1L viewModel, 0x2L null
    private long mDirtyFlags = -1L;

    public DialogLoginBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 is the number of tagged views: the root at index 0 and the seven children at 1 to 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private DialogLoginBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ImageView) bindings[1], (ImageView) bindings[2], (TextView) bindings[3], (ImageView) bindings[4], (TextView) bindings[5], (ImageView) bindings[6], (TextView) bindings[7]);
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clearing the tags removes the binding markers mapBindings matched on. setRootTag then
        // stores this binding on the root so it can be looked up from the view.
        this.mboundView0.setTag(null);
        this.ivClose.setTag(null);
        this.ivQq.setTag(null);
        this.tvQq.setTag(null);
        this.ivWechat.setTag(null);
        this.tvWechat.setTag(null);
        this.ivWeibo.setTag(null);
        this.tvWeibo.setTag(null);
        setRootTag(root);
        mCallback1 = new OnClick(1);
        mCallback2 = new OnClick(2);
        mCallback3 = new OnClick(3);
        mCallback4 = new OnClick(4);
        mCallback5 = new OnClick(5);
        mCallback6 = new OnClick(6);
        mCallback7 = new OnClick(7);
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
            // A value that is not a LoginDialogViewModel fails this cast with ClassCastException.
            // Any other id returns false, telling the caller this variable is not used here.
            setViewModel((LoginDialogViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable LoginDialogViewModel viewModel) {
        // Only stores the reference. Listeners are already attached and each click reads this
        // field when it fires, so a new model takes effect on the next click.
        this.viewModel = viewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Snapshot and reset under the lock, so a change that arrives during binding sets a fresh
        // bit and leads to another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Only the 0x2 bit from invalidateAll attaches listeners. The listeners never change, so
        // this runs on the first pass and after any later invalidateAll.
        if ((dirtyFlags & 0x2L) != 0) {
            this.ivClose.setOnClickListener(mCallback1);
            this.ivQq.setOnClickListener(mCallback2);
            this.tvQq.setOnClickListener(mCallback3);
            this.ivWechat.setOnClickListener(mCallback4);
            this.tvWechat.setOnClickListener(mCallback5);
            this.ivWeibo.setOnClickListener(mCallback6);
            this.tvWeibo.setOnClickListener(mCallback7);
        }
    }

    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        LoginDialogViewModel viewModel = this.viewModel;
        // With no model set, clicks are ignored rather than throwing.
        if (viewModel == null) {
            return;
        }
        // All seven sources call onShareClick; the model tells them apart by the view passed in.
        switch (sourceId) {
            case 1:
                viewModel.onShareClick(callbackArg_0);
                break;
            case 2:
                viewModel.onShareClick(callbackArg_0);
                break;
            case 3:
                viewModel.onShareClick(callbackArg_0);
                break;
            case 4:
                viewModel.onShareClick(callbackArg_0);
                break;
            case 5:
                viewModel.onShareClick(callbackArg_0);
                break;
            case 6:
                viewModel.onShareClick(callbackArg_0);
                break;
            case 7:
                viewModel.onShareClick(callbackArg_0);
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
