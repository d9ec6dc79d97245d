/*
 * Binds a general hint dialog, with a title, a close control, content, and optional left and right
 * buttons, to a HintDialogViewModel. It observes five fields through slots 0 to 4: title, gravity,
 * content, leftText and rightText. onFieldChange turns a change in slot n into dirty bit 1<<n.
 * executeBindings then uses per-field masks so that only the views that depend on a changed field
 * are updated. The three click listeners are fixed OnClick objects that look up the current view
 * model at click time. Because of that, they are attached only on a full invalidation and never
 * need to be swapped when the model changes.
 */
package com.branetix.extramessage.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.branetix.extramessage.BR;
import com.branetix.extramessage.viewmodel.share.HintDialogViewModel;

public class DialogHintBinding extends HintDialogBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    /**
     * Root and five views from mapBindings: 1 shows the title, 2 is the close control, 3 holds the
     * content, and 4 and 5 are the left and right buttons.
     */
    private final LinearLayout mboundView0;
    private final TextView mboundView1;
    private final TextView mboundView2;
    private final TextView mboundView3;
    private final TextView mboundView4;
    private final TextView mboundView5;
    /**
     * These route close (1), confirm (2) and cancel (3) through _internalCallbackOnClick, so the
     * view model is read at click time rather than bound in advance.
     */
    private final View.OnClickListener mCallback1;
    private final View.OnClickListener mCallback2;
    private final View.OnClickListener mCallback3;
    // dirty flags: 0x1L viewModel.title, 0x2L viewModel.gravity, 0x4L viewModel.content, 0x8L viewModel.leftText, 0x10L viewModel.rightText, 0x20L viewModel, 0x40L null
    private long mDirtyFlags = -1L;

    public DialogHintBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private DialogHintBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 5 reserves one observed-field slot for each of title, gravity, content, leftText and
        // rightText.
        super(bindingComponent, root, 5);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (TextView) bindings[5];
        this.mboundView5.setTag(null);
        setRootTag(root);
        // The callbacks are created before invalidateAll so that they already exist when the
        // queued full bind attaches them to the views.
        mCallback1 = new OnClick(1);
        mCallback2 = new OnClick(2);
        mCallback3 = new OnClick(3);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x40 sets the all bit, which matches every mask below; it is also the only bit that
            // attaches the click listeners.
            mDirtyFlags = 0x40L;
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
            setViewModel((HintDialogViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable HintDialogViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // 0x20 is in each field mask, so a new model reloads and re-registers all five fields;
            // it leaves the click listeners alone because they already read the model when
            // clicked.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot n sets bit 1<<n; for example, a rightText change (slot 4) sets 0x10, which only the
        // 0x70 mask matches.
        if (localFieldId < 5 && fieldId == BR._all) {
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
            // Reading and clearing the flags under the lock keeps field changes that arrive
            // mid-pass for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        HintDialogViewModel viewModel = this.viewModel;
        String viewModelTitleGet = null;
        // If the model or gravity field is null, gravity stays 0 and is applied to the content
        // view as is.
        int viewModelGravityGet = 0;
        String viewModelContentGet = null;
        String viewModelLeftTextGet = null;
        String viewModelRightTextGet = null;
        // Each mask joins one field bit with the view-model bit 0x20 and the all bit 0x40; for
        // example, 0x61 is 0x01 | 0x20 | 0x40 for the title.
        if ((dirtyFlags & 0x61L) != 0) {
            ObservableField<String> viewModelTitle = viewModel != null ? viewModel.title : null;
            // Moves slot 0's observer to the current model's title field; passing null when the
            // model is missing leaves the slot unwatched.
            updateRegistration(0, viewModelTitle);
            if (viewModelTitle != null) {
                viewModelTitleGet = viewModelTitle.get();
            }
        }
        if ((dirtyFlags & 0x62L) != 0) {
            ObservableInt viewModelGravity = viewModel != null ? viewModel.gravity : null;
            updateRegistration(1, viewModelGravity);
            if (viewModelGravity != null) {
                viewModelGravityGet = viewModelGravity.get();
            }
        }
        if ((dirtyFlags & 0x64L) != 0) {
            ObservableField<String> viewModelContent = viewModel != null ? viewModel.content : null;
            updateRegistration(2, viewModelContent);
            if (viewModelContent != null) {
                viewModelContentGet = viewModelContent.get();
            }
        }
        if ((dirtyFlags & 0x68L) != 0) {
            ObservableField<String> viewModelLeftText = viewModel != null ? viewModel.leftText : null;
            updateRegistration(3, viewModelLeftText);
            if (viewModelLeftText != null) {
                viewModelLeftTextGet = viewModelLeftText.get();
            }
        }
        if ((dirtyFlags & 0x70L) != 0) {
            ObservableField<String> viewModelRightText = viewModel != null ? viewModel.rightText : null;
            updateRegistration(4, viewModelRightText);
            if (viewModelRightText != null) {
                viewModelRightTextGet = viewModelRightText.get();
            }
        }
        if ((dirtyFlags & 0x61L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView1, viewModelTitleGet);
        }
        if ((dirtyFlags & 0x62L) != 0) {
            // The content view takes its gravity from the model as well as its text, so it is
            // updated under two separate masks.
            this.mboundView3.setGravity(viewModelGravityGet);
        }
        if ((dirtyFlags & 0x64L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView3, viewModelContentGet);
        }
        if ((dirtyFlags & 0x68L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView4, viewModelLeftTextGet);
            // A null or empty left label hides the button with GONE; for example, leftText ""
            // removes it from the layout, and any non-empty text shows it.
            this.mboundView4.setVisibility(TextUtils.isEmpty(viewModelLeftTextGet) ? View.GONE : View.VISIBLE);
        }
        if ((dirtyFlags & 0x70L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView5, viewModelRightTextGet);
            this.mboundView5.setVisibility(TextUtils.isEmpty(viewModelRightTextGet) ? View.GONE : View.VISIBLE);
        }
        // Only the all bit reattaches the callbacks, because they do not depend on which model is
        // set.
        if ((dirtyFlags & 0x40L) != 0) {
            this.mboundView2.setOnClickListener(mCallback1);
            this.mboundView4.setOnClickListener(mCallback2);
            this.mboundView5.setOnClickListener(mCallback3);
        }
    }

    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        HintDialogViewModel viewModel = this.viewModel;
        // A click that arrives while no model is set does nothing.
        if (viewModel == null) {
            return;
        }
        // The source ids match the callback numbers set in the constructor; any other id falls
        // through without a call.
        switch (sourceId) {
            case 1:
                viewModel.onCloseClick(callbackArg_0);
                break;
            case 2:
                viewModel.onConfirmClick(callbackArg_0);
                break;
            case 3:
                viewModel.onCancelClick(callbackArg_0);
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
