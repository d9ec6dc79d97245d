/*
 * Binds a two-choice conversation row to a ConversationOptionViewModel. Two text views show
 * firstOption and secondOption, and a click on each goes to the matching handler on the model.
 * Setters and field-change callbacks set bits in mDirtyFlags and request a rebind. executeBindings
 * copies and clears the bits, then re-reads and redraws only the options whose masks match. Each
 * text view has one reusable listener that is repointed at the model whenever the model changes.
 */
package com.branetix.extramessage.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.branetix.extramessage.BR;
import com.branetix.extramessage.conversation.ConversationOptionViewModel;

/** Binding for res/layout/item_conversation_option.xml, hand-written in the generated style. */
public class ItemConversationOptionBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    @Bindable
    protected ConversationOptionViewModel viewModel;
    private final LinearLayout mboundView0;
    private final TextView mboundView1;
    private final TextView mboundView2;
    private OnClickListenerImpl mOnFirstOptionClick;
    /**
     * Both listeners are created the first time a model is bound and are reused after that.
     */
    private OnClickListenerImpl mOnSecondOptionClick;
    // dirty flags: 0x1L viewModel.firstOption, 0x2L viewModel.secondOption, 0x4L viewModel, 0x8L all
    private long mDirtyFlags = -1L;

    public ItemConversationOptionBinding(DataBindingComponent bindingComponent, View root) {
        // 3 tagged views: the root and the two option labels.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ItemConversationOptionBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 slots, one per option field, which matches the bound checked in onFieldChange.
        super(bindingComponent, root, 2);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView0.setTag(null);
        this.mboundView1.setTag(null);
        this.mboundView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 is in every mask, so both options and both listeners are refreshed.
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
    public boolean setVariable(int variableId, Object variable) {
        if (BR.viewModel == variableId) {
            setViewModel((ConversationOptionViewModel) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(ConversationOptionViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // 0x4 sits in masks 0xd, 0xe and 0xc, so a new model re-reads both options and rebinds
            // both listeners.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot n sets bit 1<<n; e.g. secondOption changing in slot 1 sets 0x2, so only the 0xe
        // blocks run and mboundView1 is left alone.
        if (fieldId != BR._all || localFieldId >= 2) {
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
            // Clearing under the lock keeps a change that lands during the bind for the next pass.
            mDirtyFlags = 0;
        }
        ConversationOptionViewModel viewModel = this.viewModel;
        String firstOptionGet = null;
        String secondOptionGet = null;
        OnClickListenerImpl onFirstOptionClickListener = null;
        OnClickListenerImpl onSecondOptionClickListener = null;
        // 0xf is every bit; when it is clear, nothing is read.
        if ((dirtyFlags & 0xfL) != 0) {
            if ((dirtyFlags & 0xdL) != 0) {
                ObservableField<String> firstOption = viewModel != null ? viewModel.firstOption : null;
                // Moves the slot 0 observer onto the current model's field, or drops it when there
                // is none.
                updateRegistration(0, firstOption);
                firstOptionGet = firstOption != null ? firstOption.get() : null;
            }
            if ((dirtyFlags & 0xeL) != 0) {
                ObservableField<String> secondOption = viewModel != null ? viewModel.secondOption : null;
                updateRegistration(1, secondOption);
                secondOptionGet = secondOption != null ? secondOption.get() : null;
            }
            // With no model both listeners stay null, and the click handlers are cleared below.
            if ((dirtyFlags & 0xcL) != 0 && viewModel != null) {
                onFirstOptionClickListener = (mOnFirstOptionClick == null ? (mOnFirstOptionClick = new OnClickListenerImpl(0)) : mOnFirstOptionClick).setValue(viewModel);
                onSecondOptionClickListener = (mOnSecondOptionClick == null ? (mOnSecondOptionClick = new OnClickListenerImpl(1)) : mOnSecondOptionClick).setValue(viewModel);
            }
        }
        if ((dirtyFlags & 0xdL) != 0) {
            TextViewBindingAdapter.setText(this.mboundView1, firstOptionGet);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            // Each label is its own button: the first calls onFirstOptionClick and the second
            // calls onSecondOptionClick.
            this.mboundView1.setOnClickListener(onFirstOptionClickListener);
            this.mboundView2.setOnClickListener(onSecondOptionClickListener);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            TextViewBindingAdapter.setText(this.mboundView2, secondOptionGet);
        }
    }

    public static class OnClickListenerImpl implements View.OnClickListener {
        private final int id;
        private ConversationOptionViewModel value;

        OnClickListenerImpl(int id) {
            this.id = id;
        }

        public OnClickListenerImpl setValue(ConversationOptionViewModel value) {
            this.value = value;
            // A null model returns null, so the view ends up without a handler.
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            // Id 0 is the first option, and any other id (1 is the one used) is the second.
            switch (id) {
                case 0: value.onFirstOptionClick(arg0); break;
                default: value.onSecondOptionClick(arg0);
            }
        }
    }
}
