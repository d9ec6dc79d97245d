/*
 * Binds a left-side conversation text row to a ConversationTextViewModel. A status image shows the
 * avatar drawable, a second image loads the avatar URL, and tvContent shows the message text.
 * Setters and field-change callbacks set bits in mDirtyFlags and request a rebind. executeBindings
 * copies and clears the bits, then re-reads and redraws only the parts whose masks match. One
 * reusable listener sends clicks on the status image to the model's onStatusClick.
 */
package com.branetix.extramessage.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.branetix.extramessage.BR;
import com.branetix.extramessage.conversation.ConversationTextViewModel;

/** Binding for res/layout/item_conversation_left_text.xml, hand-written in the generated style. */
public class ItemConversationLeftTextBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    /**
     * Public so callers can reach the text view directly; it is bound view 3.
     */
    public final TextView tvContent;
    @Bindable
    protected ConversationTextViewModel viewModel;
    private final LinearLayout mboundView0;
    private final ImageView mboundView1;
    private final ImageView mboundView2;
    /**
     * Created the first time a model is bound, then repointed at each new model by setValue.
     */
    private OnClickListenerImpl mOnStatusClick;
    // dirty flags: 0x1L viewModel.avatarDrawable, 0x2L viewModel.avatarUrl, 0x4L viewModel.text, 0x8L viewModel, 0x10L all
    private long mDirtyFlags = -1L;

    public ItemConversationLeftTextBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings returns the 4 views tagged in the layout, and index 3 becomes tvContent.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ItemConversationLeftTextBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 slots, for avatarDrawable, avatarUrl and text, which matches the bound checked in
        // onFieldChange.
        super(bindingComponent, root, 3);
        this.tvContent = (TextView) bindings[3];
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView1 = (ImageView) bindings[1];
        this.mboundView2 = (ImageView) bindings[2];
        this.mboundView0.setTag(null);
        this.mboundView1.setTag(null);
        this.mboundView2.setTag(null);
        this.tvContent.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x10 falls in every mask, forcing a full redraw.
            mDirtyFlags = 0x10L;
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
            setViewModel((ConversationTextViewModel) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(ConversationTextViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // 0x8 matches 0x19, 0x1a, 0x1c and 0x18, so every field is re-registered against the
            // new model and the listener is rebound.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot n sets bit 1<<n; e.g. a text change in slot 2 sets 0x4, so only the 0x1c blocks run
        // and only tvContent is updated.
        if (fieldId != BR._all || localFieldId >= 3) {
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
        ConversationTextViewModel viewModel = this.viewModel;
        Drawable avatarDrawableGet = null;
        String avatarUrlGet = null;
        String textGet = null;
        OnClickListenerImpl onStatusClickListener = null;
        // 0x1f is every bit; when it is clear, no field is read.
        if ((dirtyFlags & 0x1fL) != 0) {
            if ((dirtyFlags & 0x19L) != 0) {
                ObservableField<Drawable> avatarDrawable = viewModel != null ? viewModel.avatarDrawable : null;
                // Moves the slot 0 observer to the current field, or removes it when the field is
                // null.
                updateRegistration(0, avatarDrawable);
                avatarDrawableGet = avatarDrawable != null ? avatarDrawable.get() : null;
            }
            if ((dirtyFlags & 0x1aL) != 0) {
                ObservableField<String> avatarUrl = viewModel != null ? viewModel.avatarUrl : null;
                updateRegistration(1, avatarUrl);
                avatarUrlGet = avatarUrl != null ? avatarUrl.get() : null;
            }
            if ((dirtyFlags & 0x1cL) != 0) {
                ObservableField<String> text = viewModel != null ? viewModel.text : null;
                updateRegistration(2, text);
                textGet = text != null ? text.get() : null;
            }
            // A null model leaves the listener null, which clears the click handler below.
            if ((dirtyFlags & 0x18L) != 0 && viewModel != null) {
                onStatusClickListener = (mOnStatusClick == null ? (mOnStatusClick = new OnClickListenerImpl()) : mOnStatusClick).setValue(viewModel);
            }
        }
        if ((dirtyFlags & 0x19L) != 0) {
            // The avatar drawable and the status click both go to mboundView1.
            ImageViewBindingAdapter.setImageDrawable(this.mboundView1, avatarDrawableGet);
        }
        if ((dirtyFlags & 0x18L) != 0) {
            this.mboundView1.setOnClickListener(onStatusClickListener);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            // Called even without a model, with a null URL.
            io.galvafen.library.core.image.PhotoLoader.displayImage(this.mboundView2.getContext(), this.mboundView2, avatarUrlGet, null);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            TextViewBindingAdapter.setText(this.tvContent, textGet);
        }
    }

    public static class OnClickListenerImpl implements View.OnClickListener {
        private ConversationTextViewModel value;

        public OnClickListenerImpl setValue(ConversationTextViewModel value) {
            this.value = value;
            // Null in gives null out, so a missing model removes the click handler.
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            value.onStatusClick(arg0);
        }
    }
}
