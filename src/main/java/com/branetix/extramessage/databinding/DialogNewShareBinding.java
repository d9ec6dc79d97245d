/*
 * Concrete binding for the share dialog. It exposes a FrameLayout container and turns a click on
 * one text view into a dismissDialog call on the ShareDialogViewModel. The single listener is
 * attached once, when the 0x2 bit from invalidateAll is processed. The handler reads viewModel at
 * click time, so setViewModel only has to store the reference, and with no model the click does
 * nothing.
 */
package com.branetix.extramessage.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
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
import com.branetix.extramessage.share.ShareDialogViewModel;

public class DialogNewShareBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // The container has an id but no binding tag, so it is registered here to land at
        // bindings[2].
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.container, 2);
    }

    @NonNull
    public final FrameLayout container;
    private final LinearLayout mboundView0;
    private final TextView mboundView1;
    private final View.OnClickListener mCallback1;
    @Bindable
    protected ShareDialogViewModel viewModel;
    // dirty flags: 0x1L viewModel, 0x2L null
    private long mDirtyFlags = -1L;

    public DialogNewShareBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 slots: the root at 0, the clickable text at 1 and the container at 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private DialogNewShareBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // The container's tag is left alone because it was found by id rather than by a binding
        // tag.
        this.container = (FrameLayout) bindings[2];
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        mCallback1 = new OnClick(1);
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
            setViewModel((ShareDialogViewModel) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(@Nullable ShareDialogViewModel viewModel) {
        // No dirty bit or rebind request: nothing in the layout shows model data, and the click
        // handler reads this field directly.
        this.viewModel = viewModel;
    }

    @Nullable
    public ShareDialogViewModel getViewModel() {
        return viewModel;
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
        // The listener does not depend on the model, so it is attached only on the pass that
        // follows invalidateAll.
        if ((dirtyFlags & 0x2L) != 0) {
            this.mboundView1.setOnClickListener(mCallback1);
        }
    }

    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        ShareDialogViewModel viewModel = this.viewModel;
        if (viewModel == null) {
            return;
        }
        // sourceId is not checked; the only source created is 1.
        viewModel.dismissDialog();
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
