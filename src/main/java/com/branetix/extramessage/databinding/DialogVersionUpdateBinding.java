/*
 * Binds a version-update dialog: a root LinearLayout, a close TextView, a TextView showing the
 * model's observable content string, and a confirm TextView. Unlike the two dialogs above, it
 * tracks one observable field, so the content text follows the model. Setting the model, or any
 * change to content, marks a dirty bit and requests a rebind. executeBindings then re-registers on
 * the current content field and copies its value into the text view. Click listeners are attached
 * only on a full invalidate, and each click reads the current model and picks onCloseClick or
 * onConfirmClick by source id.
 */
package com.branetix.extramessage.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.branetix.extramessage.BR;
import com.branetix.extramessage.startup.VersionUpdateViewModel;

public class DialogVersionUpdateBinding extends DialogTouristBinding2 {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    private final LinearLayout mboundView0;
    private final TextView mboundView1;
    private final TextView mboundView2;
    private final TextView mboundView3;
    private final View.OnClickListener mCallback1;
    private final View.OnClickListener mCallback2;
    @Bindable
    protected VersionUpdateViewModel viewModel;
    // dirty flags: 0x1L viewModel.content, 0x2L viewModel, 0x4L null
    private long mDirtyFlags = -1L;

    public DialogVersionUpdateBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private DialogVersionUpdateBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves one observable slot, local field 0, which executeBindings points at
        // viewModel.content.
        super(bindingComponent, root, 1);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        mCallback1 = new OnClick(1);
        mCallback2 = new OnClick(2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
            setViewModel((VersionUpdateViewModel) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(@Nullable VersionUpdateViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Sets bit 0x2L so the next executeBindings rereads content from the new model.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Nullable
    public VersionUpdateViewModel getViewModel() {
        return viewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 exists, so localFieldId < 1 matches just content, and 1L << 0 gives
        // 0x1L. Example: content.set(...) notifies with BR._all and the flags become 0x1L. The
        // rebind then updates the text but leaves the listeners alone, since 0x4L is clear.
        if (localFieldId < 1 && fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 1L << localFieldId;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        VersionUpdateViewModel viewModel = this.viewModel;
        String viewModelContentGet = null;
        if ((dirtyFlags & 0x7L) != 0) {
            ObservableField<String> viewModelContent = viewModel != null ? viewModel.content : null;
            // Moves the listener from the previously registered field to this one, or drops it
            // when the model or its content is null, so a replaced model's content no longer
            // triggers rebinds.
            updateRegistration(0, viewModelContent);
            if (viewModelContent != null) {
                viewModelContentGet = viewModelContent.get();
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // Runs for any of the three bits and writes null when there is no model or no content
            // field.
            TextViewBindingAdapter.setText(this.mboundView2, viewModelContentGet);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            this.mboundView1.setOnClickListener(mCallback1);
            this.mboundView3.setOnClickListener(mCallback2);
        }
    }

    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        VersionUpdateViewModel viewModel = this.viewModel;
        if (viewModel == null) {
            return;
        }
        // Id 1 comes from the close view mboundView1, and 2 from the confirm view mboundView3.
        switch (sourceId) {
            case 1:
                viewModel.onCloseClick(callbackArg_0);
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
