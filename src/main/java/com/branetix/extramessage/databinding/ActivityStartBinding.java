/*
 * Drives the start screen layout from a StartViewModel: a background image, a progress bar, the
 * start button's background, enabled state and text, a login container and a help text. Seven
 * observable fields are watched under local ids 0 to 6; bit 0x80 marks a new view model and 0x100
 * a full refresh. The progress bar and the login container each depend on two fields, so their
 * masks combine two field bits. Clicks go through two fixed OnClick instances that look up the
 * view model at click time.
 */
package com.branetix.extramessage.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.branetix.extramessage.BR;
import com.branetix.extramessage.startup.StartViewModel;

public class ActivityStartBinding extends StartBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    private final FrameLayout mboundView0;
    private final ImageView mboundView1;
    private final ProgressBar mboundView2;
    private final TextView mboundView5;
    /**
     * Fixed listeners created once in the constructor; they carry only a source id and read the
     * current view model when clicked.
     */
    private final View.OnClickListener mCallback1;
    private final View.OnClickListener mCallback2;
    // dirty flags: 0x1L viewModel.progressVisible, 0x2L viewModel.loadingVisible, 0x4L viewModel.buttonBackground, 0x8L viewModel.startButtonVisible, 0x10L viewModel.loadingText, 0x20L viewModel.errorVisible, 0x40L viewModel.loginVisible, 0x80L viewModel, 0x100L null
    private long mDirtyFlags = -1L;

    public ActivityStartBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: the root, the image, the progress bar, the start button, the login container
        // and the help text.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private ActivityStartBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 7 is the number of watched fields; slots 3 and 4 become startButton and
        // loginTypeContainer in the superclass.
        super(bindingComponent, root, 7, (TextView) bindings[3], (LinearLayout) bindings[4]);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (ProgressBar) bindings[2];
        this.mboundView2.setTag(null);
        this.startButton.setTag(null);
        this.loginTypeContainer.setTag(null);
        this.mboundView5 = (TextView) bindings[5];
        this.mboundView5.setTag(null);
        setRootTag(root);
        // Ids 1 and 2 select onStartClick and onHelpClick in _internalCallbackOnClick.
        mCallback1 = new OnClick(1);
        mCallback2 = new OnClick(2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x100 is part of every mask in executeBindings, so it alone forces a full rebind,
            // including attaching the click listeners.
            mDirtyFlags = 0x100L;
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
            setViewModel((StartViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable StartViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local ids 0 to 6 each own the bit 1 << id; for example errorVisible (id 5) sets 0x20.
        if (localFieldId < 7 && fieldId == BR._all) {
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
        StartViewModel viewModel = this.viewModel;
        int viewModelStartBackground = 0;
        boolean viewModelProgressVisibleGet = false;
        boolean viewModelLoadingVisibleGet = false;
        Drawable viewModelButtonBackgroundGet = null;
        boolean viewModelStartButtonVisibleGet = false;
        String viewModelLoadingTextGet = null;
        boolean viewModelErrorVisibleGet = false;
        boolean viewModelLoginVisibleGet = false;
        // startBackground is a plain int that is not observed, so it is reread only when the view
        // model changes or on a full refresh (0x180); with no view model it stays 0.
        if ((dirtyFlags & 0x180L) != 0 && viewModel != null) {
            viewModelStartBackground = viewModel.startBackground;
        }
        // 0x183 covers both progressVisible (0x1) and loadingVisible (0x2), because the progress
        // bar's visibility needs both values; a change to either refetches both.
        if ((dirtyFlags & 0x183L) != 0) {
            ObservableBoolean viewModelProgressVisible = viewModel != null ? viewModel.progressVisible : null;
            updateRegistration(0, viewModelProgressVisible);
            if (viewModelProgressVisible != null) {
                viewModelProgressVisibleGet = viewModelProgressVisible.get();
            }
        }
        if ((dirtyFlags & 0x183L) != 0) {
            ObservableBoolean viewModelLoadingVisible = viewModel != null ? viewModel.loadingVisible : null;
            updateRegistration(1, viewModelLoadingVisible);
            if (viewModelLoadingVisible != null) {
                viewModelLoadingVisibleGet = viewModelLoadingVisible.get();
            }
        }
        if ((dirtyFlags & 0x184L) != 0) {
            ObservableField<Drawable> viewModelButtonBackground = viewModel != null ? viewModel.buttonBackground : null;
            updateRegistration(2, viewModelButtonBackground);
            if (viewModelButtonBackground != null) {
                viewModelButtonBackgroundGet = viewModelButtonBackground.get();
            }
        }
        if ((dirtyFlags & 0x188L) != 0) {
            ObservableBoolean viewModelStartButtonVisible = viewModel != null ? viewModel.startButtonVisible : null;
            updateRegistration(3, viewModelStartButtonVisible);
            if (viewModelStartButtonVisible != null) {
                viewModelStartButtonVisibleGet = viewModelStartButtonVisible.get();
            }
        }
        if ((dirtyFlags & 0x190L) != 0) {
            ObservableField<String> viewModelLoadingText = viewModel != null ? viewModel.loadingText : null;
            updateRegistration(4, viewModelLoadingText);
            if (viewModelLoadingText != null) {
                viewModelLoadingTextGet = viewModelLoadingText.get();
            }
        }
        // 0x1e0 covers errorVisible 0x20 and loginVisible 0x40 together, since the login container
        // needs both. Because the help text's mask 0x1a0 is a subset, errorVisible is always
        // fetched when that mask matches.
        if ((dirtyFlags & 0x1e0L) != 0) {
            ObservableBoolean viewModelErrorVisible = viewModel != null ? viewModel.errorVisible : null;
            updateRegistration(5, viewModelErrorVisible);
            if (viewModelErrorVisible != null) {
                viewModelErrorVisibleGet = viewModelErrorVisible.get();
            }
        }
        if ((dirtyFlags & 0x1e0L) != 0) {
            ObservableBoolean viewModelLoginVisible = viewModel != null ? viewModel.loginVisible : null;
            updateRegistration(6, viewModelLoginVisible);
            if (viewModelLoginVisible != null) {
                viewModelLoginVisibleGet = viewModelLoginVisible.get();
            }
        }
        if ((dirtyFlags & 0x180L) != 0) {
            this.mboundView1.setImageResource(viewModelStartBackground);
        }
        if ((dirtyFlags & 0x183L) != 0) {
            // Visible only when both flags are true; for example progress true and loading false
            // gives GONE.
            this.mboundView2.setVisibility(viewModelProgressVisibleGet && viewModelLoadingVisibleGet ? View.VISIBLE : View.GONE);
        }
        if ((dirtyFlags & 0x184L) != 0) {
            ViewBindingAdapter.setBackground(this.startButton, viewModelButtonBackgroundGet);
        }
        if ((dirtyFlags & 0x188L) != 0) {
            // The button's enabled state, not its visibility, follows startButtonVisible.
            this.startButton.setEnabled(viewModelStartButtonVisibleGet);
        }
        if ((dirtyFlags & 0x190L) != 0) {
            TextViewBindingAdapter.setText(this.startButton, viewModelLoadingTextGet);
        }
        if ((dirtyFlags & 0x1e0L) != 0) {
            this.loginTypeContainer.setVisibility(viewModelErrorVisibleGet && viewModelLoginVisibleGet ? View.VISIBLE : View.GONE);
        }
        if ((dirtyFlags & 0x1a0L) != 0) {
            // The help text depends on errorVisible alone, so a loginVisible-only change (0x40)
            // leaves it untouched.
            this.mboundView5.setVisibility(viewModelErrorVisibleGet ? View.VISIBLE : View.GONE);
        }
        if ((dirtyFlags & 0x100L) != 0) {
            // Set only on a full refresh; the listeners never need replacing because they read
            // this.viewModel when clicked.
            this.startButton.setOnClickListener(mCallback1);
            this.mboundView5.setOnClickListener(mCallback2);
        }
    }

    /**
     * Dispatches by source id; a click arriving while no view model is set is ignored, and ids
     * other than 1 and 2 do nothing.
     */
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        StartViewModel viewModel = this.viewModel;
        if (viewModel == null) {
            return;
        }
        switch (sourceId) {
            case 1:
                viewModel.onStartClick(callbackArg_0);
                break;
            case 2:
                viewModel.onHelpClick(callbackArg_0);
                break;
        }
    }

    /**
     * A non-static inner class, so it can reach the enclosing binding's dispatcher.
     */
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
