/*
 * Binds a ButtonViewModel to a frame holding one text view: the enabled observable drives
 * setEnabled, title sets the text, and clicks reach viewModel.onClick. The bits are 0x1 for
 * enabled, 0x2 for title, 0x4 for the viewModel variable, and 0x8 for a full invalidate. Unlike
 * listeners that hold a view model, one OnClick instance is made in the constructor and asks
 * _internalCallbackOnClick for the current view model on each click. Because of that, the listener
 * is attached only on a full invalidate, not every time the view model changes.
 */
package com.branetix.extramessage.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.branetix.extramessage.BR;
import com.branetix.extramessage.viewmodel.share.ButtonViewModel;

/**
 * The viewModel field written and read here is inherited from CommonButtonBinding.
 */
public class ViewCommonButtonBinding extends CommonButtonBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    private final FrameLayout mboundView0;
    private final TextView mboundView1;
    /**
     * Made once and never replaced; it holds no view model, so it stays valid across setViewModel
     * calls.
     */
    private final View.OnClickListener mCallback1;
    // dirty flags: 0x1L viewModel.enabled, 0x2L viewModel.title, 0x4L viewModel, 0x8L null
    private long mDirtyFlags = -1L;

    public ViewCommonButtonBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 2 bound views: the root frame at index 0 and the text view at index 1.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private ViewCommonButtonBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 observable slots: local id 0 is enabled and local id 1 is title.
        super(bindingComponent, root, 2);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        mCallback1 = new OnClick(1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 lies in both field masks (0xd, 0xe) and is the only bit that attaches the click
            // listener.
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
            setViewModel((ButtonViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable ButtonViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Ids 0 and 1 map to bits 0x1 and 0x2; whole-object notifications for other ids are
        // ignored.
        if (localFieldId < 2 && fieldId == BR._all) {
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
        ButtonViewModel viewModel = this.viewModel;
        boolean viewModelEnabledGet = false;
        String viewModelTitleGet = null;
        // 0xd is enabled, viewModel and all, so a title-only change (0x2) skips this read.
        if ((dirtyFlags & 0xdL) != 0) {
            ObservableBoolean viewModelEnabled = viewModel != null ? viewModel.enabled : null;
            updateRegistration(0, viewModelEnabled);
            // A missing view model or observable leaves the flag false, so the text view is
            // disabled.
            if (viewModelEnabled != null) {
                viewModelEnabledGet = viewModelEnabled.get();
            }
        }
        // 0xe is title, viewModel and all.
        if ((dirtyFlags & 0xeL) != 0) {
            ObservableField<String> viewModelTitle = viewModel != null ? viewModel.title : null;
            updateRegistration(1, viewModelTitle);
            if (viewModelTitle != null) {
                viewModelTitleGet = viewModelTitle.get();
            }
        }
        if ((dirtyFlags & 0xdL) != 0) {
            this.mboundView1.setEnabled(viewModelEnabledGet);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            TextViewBindingAdapter.setText(this.mboundView1, viewModelTitleGet);
        }
        // Runs only after invalidateAll, normally once after construction; later view-model swaps
        // need no new listener because the callback looks up the view model at click time.
        if ((dirtyFlags & 0x8L) != 0) {
            this.mboundView1.setOnClickListener(mCallback1);
        }
    }

    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        ButtonViewModel viewModel = this.viewModel;
        // A click while no view model is set does nothing.
        if (viewModel == null) {
            return;
        }
        viewModel.onClick(callbackArg_0);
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
