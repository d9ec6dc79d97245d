/*
 * Binds a conversation notice row to a ConversationNoticeViewModel with nine observable fields.
 * Those fields cover a title line (its text, color and left icon), a message line, and three
 * action labels with their texts and visibility. Setters and change callbacks set bits in
 * mDirtyFlags and request a rebind. executeBindings copies and clears the bits, re-reads the
 * fields whose masks match and updates only the matching views. The message line's visibility
 * depends on two fields, so a change to either visibility flag reads both, and four clicks (the
 * title line and the three actions) reach the model through reusable listeners told apart by id.
 */
package com.branetix.extramessage.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.branetix.extramessage.BR;
import com.branetix.extramessage.conversation.ConversationNoticeViewModel;

/** Binding for res/layout/item_conversation_notice.xml, hand-written in the generated style. */
public class ItemConversationNoticeBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    /**
     * The action labels are public; they are bound views 3, 4 and 5.
     */
    public final TextView tvFirstAction;
    public final TextView tvSecondAction;
    public final TextView tvThirdAction;
    @Bindable
    protected ConversationNoticeViewModel viewModel;
    private final LinearLayout mboundView0;
    private final TextView mboundView1;
    private final TextView mboundView2;
    /**
     * Each listener is created once with a fixed id and repointed at the current model in
     * executeBindings.
     */
    private OnClickListenerImpl mOnRoleOfflineClick;
    private OnClickListenerImpl mOnFirstActionClick;
    private OnClickListenerImpl mOnSecondActionClick;
    private OnClickListenerImpl mOnThirdActionClick;
    // dirty flags: 0x1L viewModel.title, 0x2L viewModel.color, 0x4L viewModel.icon, 0x8L viewModel.message, 0x10L viewModel.firstActionText, 0x20L viewModel.firstActionVisible, 0x40L viewModel.secondActionText, 0x80L viewModel.secondActionVisible, 0x100L viewModel.thirdActionText, 0x200L viewModel, 0x400L all
    private long mDirtyFlags = -1L;

    public ItemConversationNoticeBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings returns the 6 tagged views, which the private constructor casts by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private ItemConversationNoticeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 9 registration slots, one per observable field, which matches the bound checked in
        // onFieldChange.
        super(bindingComponent, root, 9);
        this.tvFirstAction = (TextView) bindings[3];
        this.tvSecondAction = (TextView) bindings[4];
        this.tvThirdAction = (TextView) bindings[5];
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView0.setTag(null);
        this.mboundView1.setTag(null);
        this.mboundView2.setTag(null);
        this.tvFirstAction.setTag(null);
        this.tvSecondAction.setTag(null);
        this.tvThirdAction.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x400 matches every mask, so all nine fields are read and all views are updated.
            mDirtyFlags = 0x400L;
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
            setViewModel((ConversationNoticeViewModel) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(ConversationNoticeViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // 0x200 appears in every mask alongside 0x400, so a new model refreshes all fields and
            // all four listeners.
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot n sets bit 1<<n; e.g. a color change in slot 1 sets 0x2, so only the 0x602 blocks
        // run, reading color and setting the title's text color.
        if (fieldId != BR._all || localFieldId >= 9) {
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
            // Clearing under the lock keeps any change arriving during the bind for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ConversationNoticeViewModel viewModel = this.viewModel;
        String titleGet = null;
        int colorGet = 0;
        Drawable iconGet = null;
        String messageGet = null;
        String firstActionTextGet = null;
        boolean firstActionVisibleGet = false;
        String secondActionTextGet = null;
        boolean secondActionVisibleGet = false;
        String thirdActionTextGet = null;
        OnClickListenerImpl onRoleOfflineClickListener = null;
        OnClickListenerImpl onFirstActionClickListener = null;
        OnClickListenerImpl onSecondActionClickListener = null;
        OnClickListenerImpl onThirdActionClickListener = null;
        // 0x7ff is the union of all eleven bits, so nothing is read when no bit is set.
        if ((dirtyFlags & 0x7ffL) != 0) {
            if ((dirtyFlags & 0x601L) != 0) {
                ObservableField<String> title = viewModel != null ? viewModel.title : null;
                updateRegistration(0, title);
                titleGet = title != null ? title.get() : null;
            }
            if ((dirtyFlags & 0x602L) != 0) {
                ObservableInt color = viewModel != null ? viewModel.color : null;
                updateRegistration(1, color);
                // A missing model or field yields 0, which setTextColor takes as a fully
                // transparent color.
                colorGet = color != null ? color.get() : 0;
            }
            if ((dirtyFlags & 0x604L) != 0) {
                ObservableField<Drawable> icon = viewModel != null ? viewModel.icon : null;
                updateRegistration(2, icon);
                iconGet = icon != null ? icon.get() : null;
            }
            if ((dirtyFlags & 0x608L) != 0) {
                ObservableField<String> message = viewModel != null ? viewModel.message : null;
                updateRegistration(3, message);
                messageGet = message != null ? message.get() : null;
            }
            if ((dirtyFlags & 0x610L) != 0) {
                ObservableField<String> firstActionText = viewModel != null ? viewModel.firstActionText : null;
                updateRegistration(4, firstActionText);
                firstActionTextGet = firstActionText != null ? firstActionText.get() : null;
            }
            // 0x6a0 covers both visibility bits (0x20 and 0x80) because the message line needs
            // both values; e.g. a change to firstActionVisible alone sets 0x20 and still reads
            // both booleans.
            if ((dirtyFlags & 0x6a0L) != 0) {
                ObservableBoolean firstActionVisible = viewModel != null ? viewModel.firstActionVisible : null;
                updateRegistration(5, firstActionVisible);
                firstActionVisibleGet = firstActionVisible != null ? firstActionVisible.get() : false;
            }
            if ((dirtyFlags & 0x640L) != 0) {
                ObservableField<String> secondActionText = viewModel != null ? viewModel.secondActionText : null;
                updateRegistration(6, secondActionText);
                secondActionTextGet = secondActionText != null ? secondActionText.get() : null;
            }
            // Uses the same mask as the first flag so both booleans are fresh together; otherwise
            // the one not read would stay false when the message visibility is worked out.
            if ((dirtyFlags & 0x6a0L) != 0) {
                ObservableBoolean secondActionVisible = viewModel != null ? viewModel.secondActionVisible : null;
                updateRegistration(7, secondActionVisible);
                secondActionVisibleGet = secondActionVisible != null ? secondActionVisible.get() : false;
            }
            // 0x700 is the third-text bit 0x100 plus the model and full-rebind bits.
            if ((dirtyFlags & 0x700L) != 0) {
                ObservableField<String> thirdActionText = viewModel != null ? viewModel.thirdActionText : null;
                updateRegistration(8, thirdActionText);
                thirdActionTextGet = thirdActionText != null ? thirdActionText.get() : null;
            }
            // Runs only on a model change or a full rebind; with a null model all four listeners
            // stay null and the handlers are cleared.
            if ((dirtyFlags & 0x600L) != 0 && viewModel != null) {
                onRoleOfflineClickListener = (mOnRoleOfflineClick == null ? (mOnRoleOfflineClick = new OnClickListenerImpl(0)) : mOnRoleOfflineClick).setValue(viewModel);
                onFirstActionClickListener = (mOnFirstActionClick == null ? (mOnFirstActionClick = new OnClickListenerImpl(1)) : mOnFirstActionClick).setValue(viewModel);
                onSecondActionClickListener = (mOnSecondActionClick == null ? (mOnSecondActionClick = new OnClickListenerImpl(2)) : mOnSecondActionClick).setValue(viewModel);
                onThirdActionClickListener = (mOnThirdActionClick == null ? (mOnThirdActionClick = new OnClickListenerImpl(3)) : mOnThirdActionClick).setValue(viewModel);
            }
        }
        if ((dirtyFlags & 0x601L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView1, titleGet);
        }
        if ((dirtyFlags & 0x602L) != 0) {
            // Color and icon apply to the same title view that shows the title text.
            this.mboundView1.setTextColor(colorGet);
        }
        if ((dirtyFlags & 0x604L) != 0) {
            TextViewBindingAdapter.setDrawableLeft(this.mboundView1, iconGet);
        }
        if ((dirtyFlags & 0x600L) != 0) {
            // The title line itself acts as the role-offline button.
            this.mboundView1.setOnClickListener(onRoleOfflineClickListener);
            this.tvFirstAction.setOnClickListener(onFirstActionClickListener);
            this.tvSecondAction.setOnClickListener(onSecondActionClickListener);
            this.tvThirdAction.setOnClickListener(onThirdActionClickListener);
        }
        if ((dirtyFlags & 0x608L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView2, messageGet);
        }
        if ((dirtyFlags & 0x6a0L) != 0) {
            // The message shows while at least one of the first two actions is visible; e.g. first
            // false and second true keeps it VISIBLE, and both false hides it with GONE.
            this.mboundView2.setVisibility(firstActionVisibleGet || secondActionVisibleGet ? View.VISIBLE : View.GONE);
        }
        if ((dirtyFlags & 0x610L) != 0) {
            TextViewBindingAdapter.setText(this.tvFirstAction, firstActionTextGet);
        }
        // 0x620 ties the first label's visibility to its own bit only, so a change in 0x80 alone
        // leaves this label untouched.
        if ((dirtyFlags & 0x620L) != 0) {
            this.tvFirstAction.setVisibility(firstActionVisibleGet ? View.VISIBLE : View.GONE);
        }
        if ((dirtyFlags & 0x640L) != 0) {
            TextViewBindingAdapter.setText(this.tvSecondAction, secondActionTextGet);
        }
        if ((dirtyFlags & 0x680L) != 0) {
            // The third action has no visibility field of its own, so it follows
            // secondActionVisible together with the second action.
            this.tvSecondAction.setVisibility(secondActionVisibleGet ? View.VISIBLE : View.GONE);
            this.tvThirdAction.setVisibility(secondActionVisibleGet ? View.VISIBLE : View.GONE);
        }
        if ((dirtyFlags & 0x700L) != 0) {
            TextViewBindingAdapter.setText(this.tvThirdAction, thirdActionTextGet);
        }
    }

    public static class OnClickListenerImpl implements View.OnClickListener {
        private final int id;
        private ConversationNoticeViewModel value;

        OnClickListenerImpl(int id) {
            this.id = id;
        }

        public OnClickListenerImpl setValue(ConversationNoticeViewModel value) {
            this.value = value;
            // A null model gives a null listener, which removes the handler.
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            // Ids 0 to 2 map to role-offline, first action and second action; id 3, like any other
            // id, goes to the third action.
            switch (id) {
                case 0: value.onRoleOfflineClick(arg0); break;
                case 1: value.onFirstActionClick(arg0); break;
                case 2: value.onSecondActionClick(arg0); break;
                default: value.onThirdActionClick(arg0);
            }
        }
    }
}
