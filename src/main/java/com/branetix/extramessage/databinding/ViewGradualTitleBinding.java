/*
 * Binds a GradualTitleViewModel to a title bar. The root's background is the icon, the first text
 * takes title and gravity, and the second text is shown while leftVisible is true. The bits are
 * 0x1 icon, 0x2 gravity, 0x4 title, 0x8 leftVisible, 0x10 viewModel and 0x20 full invalidate. Two
 * callbacks made in the constructor look up the current view model on each click. Source 1, on the
 * title text, calls onRightClick; source 2, on the second text, calls onLeftClick.
 */
package com.branetix.extramessage.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.branetix.extramessage.BR;
import com.branetix.extramessage.viewmodel.share.GradualTitleViewModel;

public class ViewGradualTitleBinding extends GradualTitleBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    private final LinearLayout mboundView0;
    private final TextView mboundView1;
    private final TextView mboundView2;
    private final View.OnClickListener mCallback1;
    private final View.OnClickListener mCallback2;
    // dirty flags: 0x1L viewModel.icon, 0x2L viewModel.gravity, 0x4L viewModel.title, 0x8L viewModel.leftVisible, 0x10L viewModel, 0x20L null
    private long mDirtyFlags = -1L;

    public ViewGradualTitleBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 bound views: the root at index 0 and the two text views at 1 and 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ViewGradualTitleBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 4 observable slots: local ids 0 to 3 are icon, gravity, title and leftVisible, in that
        // order.
        super(bindingComponent, root, 4);
        this.mboundView0 = (LinearLayout) bindings[0];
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
            // 0x20 is in every mask, so every view is written, and the listeners are attached on
            // the next pass.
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
            setViewModel((GradualTitleViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable GradualTitleViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // 0x10 lies in all four field masks, so a new view model re-reads and re-registers
            // every observable.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local ids 0 to 3 become bits 0x1, 0x2, 0x4 and 0x8.
        if (localFieldId < 4 && fieldId == BR._all) {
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
        GradualTitleViewModel viewModel = this.viewModel;
        Drawable viewModelIconGet = null;
        int viewModelGravityGet = 0;
        String viewModelTitleGet = null;
        boolean viewModelLeftVisibleGet = false;
        // 0x31 is icon, viewModel and all; for example, a gravity change (0x2) gives 0x2 & 0x31 =
        // 0, so the icon is not re-read.
        if ((dirtyFlags & 0x31L) != 0) {
            ObservableField<Drawable> viewModelIcon = viewModel != null ? viewModel.icon : null;
            updateRegistration(0, viewModelIcon);
            if (viewModelIcon != null) {
                viewModelIconGet = viewModelIcon.get();
            }
        }
        if ((dirtyFlags & 0x32L) != 0) {
            ObservableInt viewModelGravity = viewModel != null ? viewModel.gravity : null;
            updateRegistration(1, viewModelGravity);
            if (viewModelGravity != null) {
                // With no view model, gravity stays 0, which is Gravity.NO_GRAVITY.
                viewModelGravityGet = viewModelGravity.get();
            }
        }
        if ((dirtyFlags & 0x34L) != 0) {
            ObservableField<String> viewModelTitle = viewModel != null ? viewModel.title : null;
            updateRegistration(2, viewModelTitle);
            if (viewModelTitle != null) {
                viewModelTitleGet = viewModelTitle.get();
            }
        }
        if ((dirtyFlags & 0x38L) != 0) {
            ObservableBoolean viewModelLeftVisible = viewModel != null ? viewModel.leftVisible : null;
            updateRegistration(3, viewModelLeftVisible);
            if (viewModelLeftVisible != null) {
                // A missing view model or observable leaves this false, so the second text becomes
                // GONE.
                viewModelLeftVisibleGet = viewModelLeftVisible.get();
            }
        }
        if ((dirtyFlags & 0x31L) != 0) {
            // The icon becomes the root's background rather than an image view's content; a null
            // drawable clears it.
            ViewBindingAdapter.setBackground(this.mboundView0, viewModelIconGet);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            this.mboundView1.setGravity(viewModelGravityGet);
        }
        if ((dirtyFlags & 0x34L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView1, viewModelTitleGet);
        }
        if ((dirtyFlags & 0x38L) != 0) {
            this.mboundView2.setVisibility(viewModelLeftVisibleGet ? View.VISIBLE : View.GONE);
        }
        // Listeners are attached only on a full invalidate, because the callbacks read the view
        // model at click time.
        if ((dirtyFlags & 0x20L) != 0) {
            this.mboundView1.setOnClickListener(mCallback1);
            this.mboundView2.setOnClickListener(mCallback2);
        }
    }

    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        GradualTitleViewModel viewModel = this.viewModel;
        if (viewModel == null) {
            return;
        }
        // Any source id other than 1 or 2 falls through without calling the view model.
        switch (sourceId) {
            case 1:
                viewModel.onRightClick(callbackArg_0);
                break;
            case 2:
                viewModel.onLeftClick(callbackArg_0);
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
