/*
 * Keeps the conversation screen in step with a ConversationViewModel. setViewModel and changes to
 * its four observed fields set bits in mDirtyFlags and ask for a rebind. executeBindings takes and
 * clears the bits and updates only the views each bit covers. Each observed field has its own bit,
 * the model has 0x10 and the catch-all bit is 0x20, so each field's mask is its bit plus 0x30. One
 * image view takes both the left avatar and its visibility, and the back click is wired to two
 * views.
 */
package com.branetix.extramessage.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import com.branetix.extramessage.BR;
import com.branetix.extramessage.R;
import com.branetix.extramessage.conversation.ConversationViewModel;

/** Binding for res/layout/activity_conversation.xml, hand-written in the generated style. */
public class ActivityConversationBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Views with ids but no expressions fill slots 6 to 9, after the six bound views in slots
        // 0 to 5.
        sViewsWithIds.put(R.id.menu_anchor, 6);
        sViewsWithIds.put(R.id.message_container, 7);
        sViewsWithIds.put(R.id.tips_container, 8);
        sViewsWithIds.put(R.id.option_container, 9);
    }

    public final TextView titleText;
    public final View menuAnchor;
    public final FrameLayout messageContainer;
    public final FrameLayout tipsContainer;
    public final FrameLayout optionContainer;
    @Bindable
    protected ConversationViewModel viewModel;
    private final FrameLayout mboundView0;
    private final ImageView mboundView1;
    private final ImageView mboundView3;
    private final TextView mboundView4;
    private final TextView mboundView5;
    private OnClickListenerImpl mOnBackToListClick;
    private OnClickListenerImpl mOnHeaderClick;
    private OnClickListenerImpl mOnExitClick;
    // dirty flags: 0x1L viewModel.backgroundGif, 0x2L viewModel.leftAvatar, 0x4L viewModel.leftLabelVisible, 0x8L viewModel.roleName, 0x10L viewModel, 0x20L all
    private long mDirtyFlags = -1L;

    public ActivityConversationBinding(DataBindingComponent bindingComponent, View root) {
        // Ten slots in all, matching the indices used in the constructor below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private ActivityConversationBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 4 is the count of observed local fields: backgroundGif, leftAvatar, leftLabelVisible and
        // roleName, numbered 0 to 3 as in the updateRegistration calls.
        super(bindingComponent, root, 4);
        this.titleText = (TextView) bindings[2];
        this.menuAnchor = (View) bindings[6];
        this.messageContainer = (FrameLayout) bindings[7];
        this.tipsContainer = (FrameLayout) bindings[8];
        this.optionContainer = (FrameLayout) bindings[9];
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView1 = (ImageView) bindings[1];
        this.mboundView3 = (ImageView) bindings[3];
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView5 = (TextView) bindings[5];
        this.mboundView0.setTag(null);
        this.mboundView1.setTag(null);
        this.titleText.setTag(null);
        this.mboundView3.setTag(null);
        this.mboundView4.setTag(null);
        this.mboundView5.setTag(null);
        setRootTag(root);
        // The first pass binds every view, even before a model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x20 is in every mask below, so a full invalidation rebinds every view.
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
    public boolean setVariable(int variableId, Object variable) {
        if (BR.viewModel == variableId) {
            setViewModel((ConversationViewModel) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(ConversationViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field ids 0 to 3 are accepted, and only for whole-object changes; anything else is
        // left unhandled.
        if (fieldId != BR._all || localFieldId >= 4) {
            return false;
        }
        synchronized (this) {
            // For example, a change to leftLabelVisible, local field 2, sets 1L << 2 = 0x4.
            mDirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Cleared under the lock, so a change during the pass schedules another one.
            mDirtyFlags = 0;
        }
        ConversationViewModel viewModel = this.viewModel;
        Drawable backgroundGifGet = null;
        Drawable leftAvatarGet = null;
        boolean leftLabelVisibleGet = false;
        String roleNameGet = null;
        OnClickListenerImpl onBackToListClickListener = null;
        OnClickListenerImpl onHeaderClickListener = null;
        OnClickListenerImpl onExitClickListener = null;
        if ((dirtyFlags & 0x3fL) != 0) {
            // 0x31 is the backgroundGif bit 0x1 plus the model bit 0x10 and the catch-all bit
            // 0x20. The three masks after it work the same way for bits 0x2, 0x4 and 0x8.
            if ((dirtyFlags & 0x31L) != 0) {
                ObservableField<Drawable> backgroundGif = viewModel != null ? viewModel.backgroundGif : null;
                // Registering again on each pass moves the observer to the current model's field,
                // or drops it when the model is null.
                updateRegistration(0, backgroundGif);
                backgroundGifGet = backgroundGif != null ? backgroundGif.get() : null;
            }
            if ((dirtyFlags & 0x32L) != 0) {
                ObservableField<Drawable> leftAvatar = viewModel != null ? viewModel.leftAvatar : null;
                updateRegistration(1, leftAvatar);
                leftAvatarGet = leftAvatar != null ? leftAvatar.get() : null;
            }
            if ((dirtyFlags & 0x34L) != 0) {
                ObservableBoolean leftLabelVisible = viewModel != null ? viewModel.leftLabelVisible : null;
                updateRegistration(2, leftLabelVisible);
                // With no model the label counts as hidden, so mboundView3 is set to GONE.
                leftLabelVisibleGet = leftLabelVisible != null ? leftLabelVisible.get() : false;
            }
            if ((dirtyFlags & 0x38L) != 0) {
                ObservableField<String> roleName = viewModel != null ? viewModel.roleName : null;
                updateRegistration(3, roleName);
                roleNameGet = roleName != null ? roleName.get() : null;
            }
            // Only a model change or a full pass rebuilds the listeners; a field change alone
            // leaves them as they are.
            if ((dirtyFlags & 0x30L) != 0 && viewModel != null) {
                onBackToListClickListener = (mOnBackToListClick == null ? (mOnBackToListClick = new OnClickListenerImpl(0)) : mOnBackToListClick).setValue(viewModel);
                onHeaderClickListener = (mOnHeaderClick == null ? (mOnHeaderClick = new OnClickListenerImpl(1)) : mOnHeaderClick).setValue(viewModel);
                onExitClickListener = (mOnExitClick == null ? (mOnExitClick = new OnClickListenerImpl(2)) : mOnExitClick).setValue(viewModel);
            }
        }
        if ((dirtyFlags & 0x31L) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.mboundView1, backgroundGifGet);
        }
        if ((dirtyFlags & 0x30L) != 0) {
            // The title and the left image share one back-to-list listener.
            this.titleText.setOnClickListener(onBackToListClickListener);
            this.mboundView3.setOnClickListener(onBackToListClickListener);
            this.mboundView4.setOnClickListener(onHeaderClickListener);
            this.mboundView5.setOnClickListener(onExitClickListener);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            // mboundView3 is driven by two fields: leftAvatar sets its image and leftLabelVisible
            // sets its visibility. Each has its own mask, so changing one leaves the other as it
            // was.
            ImageViewBindingAdapter.setImageDrawable(this.mboundView3, leftAvatarGet);
        }
        if ((dirtyFlags & 0x34L) != 0) {
            this.mboundView3.setVisibility(leftLabelVisibleGet ? View.VISIBLE : View.GONE);
        }
        if ((dirtyFlags & 0x38L) != 0) {
            // For example, roleName.set(name) calls onFieldChange(3, ...), which sets 0x8. The
            // next pass reads only roleName, since 0x8 misses 0x31, 0x32, 0x34 and 0x30, and it
            // sets this text alone.
            TextViewBindingAdapter.setText(this.mboundView4, roleNameGet);
        }
    }

    public static class OnClickListenerImpl implements View.OnClickListener {
        private final int id;
        private ConversationViewModel value;

        OnClickListenerImpl(int id) {
            this.id = id;
        }

        public OnClickListenerImpl setValue(ConversationViewModel value) {
            this.value = value;
            // A null model yields null, leaving the view with no listener.
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            // Ids 0 and 1 pick back-to-list and header; every other id goes to exit.
            switch (id) {
                case 0: value.onBackToListClick(arg0); break;
                case 1: value.onHeaderClick(arg0); break;
                default: value.onExitClick(arg0);
            }
        }
    }
}
