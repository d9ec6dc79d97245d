/*
 * Binds one EditText two ways to the content field of an InputEvaluateViewModel. Setters and
 * field-change callbacks only set bits in mDirtyFlags and ask for a rebind. executeBindings then
 * takes and clears those bits under the lock, registers content in slot 0 and writes its text into
 * the view. Text typed into the view flows back to content through the inverse listener, which the
 * first full pass attaches.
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

import com.branetix.extramessage.BR;
import com.branetix.extramessage.viewmodel.feed.InputEvaluateViewModel;

public class ItemInputEvaluateBinding2 extends ItemInputEvaluateBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = null;
    }

    @NonNull
    private final EditText mboundView0;
    /**
     * Runs on each text change of the EditText and copies the current text into viewModel.content;
     * it does nothing when the view model or its content field is null.
     */
    private InverseBindingListener mboundView0AndroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            String callbackArg_0 = TextViewBindingAdapter.getTextString(mboundView0);
            InputEvaluateViewModel viewModel = ItemInputEvaluateBinding2.this.viewModel;
            if (viewModel != null && viewModel.content != null) {
                viewModel.content.set(callbackArg_0);
            }
        }
    };
    // flag 0 (0x1L): viewModel.content, 1 (0x2L): viewModel, 2 (0x4L): null
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ItemInputEvaluateBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    private ItemInputEvaluateBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1);
        this.mboundView0 = (EditText) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the flags with 0x4 alone rather than ORing it in. Every mask in
            // executeBindings includes 0x4, so one pass both refreshes the text and attaches the
            // listener.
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
            setViewModel((InputEvaluateViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable InputEvaluateViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0, the content field, is registered, so any other slot or a specific property
        // id is ignored. A change on content sets bit 0x1.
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        InputEvaluateViewModel viewModel = this.viewModel;
        String viewModelContentGet = null;
        if ((dirtyFlags & 0x7L) != 0) {
            if ((dirtyFlags & 0x7L) != 0) {
                ObservableField<String> viewModelContent = viewModel != null ? viewModel.content : null;
                // Moves slot 0 to the current content field, dropping the old one when the view
                // model was replaced. A null field leaves the slot empty, and the text is then set
                // to null.
                updateRegistration(0, viewModelContent);
                if (viewModelContent != null) {
                    viewModelContentGet = viewModelContent.get();
                }
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView0, viewModelContentGet);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // Attached only on the full pass, because the listener reads this.viewModel at call
            // time and needs no rebinding when the view model changes.
            TextViewBindingAdapter.setTextWatcher(this.mboundView0, null, null, null, mboundView0AndroidTextAttrChanged);
        }
    }
}
