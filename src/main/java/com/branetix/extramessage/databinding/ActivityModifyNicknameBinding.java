/*
 * Connects the nickname screen's layout to a ModifyNicknameViewModel in both directions: the
 * EditText shows viewModel.nickname, and each edit is written back into that field. Changes are
 * recorded as bits in mDirtyFlags. setViewModel, invalidateAll and onFieldChange set bits and ask
 * for a rebind, and executeBindings later takes and clears the bits and updates only the views
 * they cover. The toolbar container is captured as a plain view and passed to the superclass.
 */
package com.branetix.extramessage.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableField;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.branetix.extramessage.BR;
import com.branetix.extramessage.R;
import com.branetix.extramessage.account.ModifyNicknameViewModel;

public class ActivityModifyNicknameBinding extends ModifyNicknameBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Views that have an id but no binding expression get a fixed slot in the bindings array;
        // toolbar_container lands in slot 2, which the private constructor hands to the
        // superclass.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar_container, 2);
    }

    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final EditText mboundView1;
    /**
     * Inverse half of the two-way binding: on each text change it copies the EditText's text into
     * viewModel.nickname, and does nothing while either the view model or its field is null.
     * Setting the field notifies its observers, which here marks bit 0x1 for the next pass.
     */
    private InverseBindingListener mboundView1AndroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            String callbackArg_0 = TextViewBindingAdapter.getTextString(mboundView1);
            ModifyNicknameViewModel viewModel = ActivityModifyNicknameBinding.this.viewModel;
            if (viewModel != null && viewModel.nickname != null) {
                viewModel.nickname.set(callbackArg_0);
            }
        }
    };
    // flag 0 (0x1L): viewModel.nickname, 1 (0x2L): viewModel, 2 (0x4L): null
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ActivityModifyNicknameBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: 0 is the root layout, 1 the EditText, 2 the toolbar container.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ActivityModifyNicknameBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable fields this binding watches, matching local id 0 used
        // for nickname.
        super(bindingComponent, root, 1, (FrameLayout) bindings[2]);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView1 = (EditText) bindings[1];
        this.mboundView0.setTag(null);
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs: bit 0x4 alone makes every mask in executeBindings match, so
            // one bit stands for a full refresh.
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
            setViewModel((ModifyNicknameViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable ModifyNicknameViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local id 0 (the nickname field) exists; notifications for other ids, or ones naming
        // a single property instead of BR._all, are ignored and return false.
        if (fieldId != BR._all || localFieldId < 0 || localFieldId >= 1) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Flags are taken and cleared under the lock, so changes arriving while the views
            // update set fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ModifyNicknameViewModel viewModel = this.viewModel;
        String viewModelNicknameGet = null;
        if ((dirtyFlags & 0x7L) != 0) {
            if ((dirtyFlags & 0x7L) != 0) {
                ObservableField<String> viewModelNickname = viewModel != null ? viewModel.nickname : null;
                // Moves the change registration to the current nickname field, or drops it when
                // the view model or field is null, so a replaced view model stops driving the
                // text.
                updateRegistration(0, viewModelNickname);
                if (viewModelNickname != null) {
                    viewModelNicknameGet = viewModelNickname.get();
                }
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // With no view model or field the text is set to null, which empties the box.
            TextViewBindingAdapter.setText(this.mboundView1, viewModelNicknameGet);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // Bit 0x4 is set only by invalidateAll, so the watcher is installed once per full
            // refresh, not on every nickname change.
            TextViewBindingAdapter.setTextWatcher(this.mboundView1, null, null, null, mboundView1AndroidTextAttrChanged);
        }
    }
}
