/*
 * Binds a left-side conversation photo row to a ConversationPhotoViewModel. A status image shows
 * the model's drawable, one image loads the avatar URL and another loads a thumbnail URL. Setters
 * and field-change callbacks set bits in mDirtyFlags and request a rebind. executeBindings later
 * reads and clears the bits, re-reads only the fields whose masks match and updates just those
 * views. The status image and the thumbnail forward clicks to the model through two reusable
 * OnClickListenerImpl instances, which are repointed whenever the model changes.
 */
package com.branetix.extramessage.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import com.branetix.extramessage.BR;
import com.branetix.extramessage.conversation.ConversationPhotoViewModel;

/** Binding for res/layout/item_conversation_left_image.xml, hand-written in the generated style. */
public class ItemConversationLeftImageBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    @Bindable
    protected ConversationPhotoViewModel viewModel;
    private final LinearLayout mboundView0;
    private final ImageView mboundView1;
    private final ImageView mboundView2;
    private final ImageView mboundView3;
    /**
     * Each listener is created on first need and then reused, because setValue points it at the
     * current model and so a model swap allocates nothing.
     */
    private OnClickListenerImpl mOnStatusClick;
    private OnClickListenerImpl mOnPhotoClick;
    // dirty flags: 0x1L viewModel.drawable, 0x2L viewModel.avatarUrl, 0x4L viewModel.thumb, 0x8L viewModel, 0x10L all
    private long mDirtyFlags = -1L;

    public ItemConversationLeftImageBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings returns the 4 tagged views in an array, which the private constructor casts
        // by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ItemConversationLeftImageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are 3 registration slots, one for each observable field: drawable, avatarUrl and
        // thumb.
        super(bindingComponent, root, 3);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView1 = (ImageView) bindings[1];
        this.mboundView2 = (ImageView) bindings[2];
        this.mboundView3 = (ImageView) bindings[3];
        this.mboundView0.setTag(null);
        this.mboundView1.setTag(null);
        this.mboundView2.setTag(null);
        this.mboundView3.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x10 matches every mask in executeBindings, so the whole row is redrawn.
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
            setViewModel((ConversationPhotoViewModel) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(ConversationPhotoViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // 0x8 is in all four masks (0x19, 0x1a, 0x1c, 0x18), so a new model refreshes every
            // field and rebinds both listeners.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Property-specific notices and slots above 2 are ignored, and slot n maps to bit 1<<n;
        // e.g. avatarUrl in slot 1 sets 0x2, so only the 0x1a blocks run and only the avatar
        // reloads.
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
        ConversationPhotoViewModel viewModel = this.viewModel;
        Drawable drawableGet = null;
        String avatarUrlGet = null;
        String thumbGet = null;
        OnClickListenerImpl onStatusClickListener = null;
        OnClickListenerImpl onPhotoClickListener = null;
        // 0x1f is the union of all five bits; when none is set, nothing is read from the model.
        if ((dirtyFlags & 0x1fL) != 0) {
            if ((dirtyFlags & 0x19L) != 0) {
                ObservableField<Drawable> drawable = viewModel != null ? viewModel.drawable : null;
                // Moves the slot 0 observer to the current model's drawable, or removes it when
                // there is none.
                updateRegistration(0, drawable);
                drawableGet = drawable != null ? drawable.get() : null;
            }
            if ((dirtyFlags & 0x1aL) != 0) {
                ObservableField<String> avatarUrl = viewModel != null ? viewModel.avatarUrl : null;
                updateRegistration(1, avatarUrl);
                avatarUrlGet = avatarUrl != null ? avatarUrl.get() : null;
            }
            if ((dirtyFlags & 0x1cL) != 0) {
                ObservableField<String> thumb = viewModel != null ? viewModel.thumb : null;
                updateRegistration(2, thumb);
                thumbGet = thumb != null ? thumb.get() : null;
            }
            // With a null model both locals stay null, so the calls below clear the click
            // handlers.
            if ((dirtyFlags & 0x18L) != 0 && viewModel != null) {
                // Reuses the cached listener and points it at this model; id 0 routes to
                // onStatusClick.
                onStatusClickListener = (mOnStatusClick == null ? (mOnStatusClick = new OnClickListenerImpl(0)) : mOnStatusClick).setValue(viewModel);
                onPhotoClickListener = (mOnPhotoClick == null ? (mOnPhotoClick = new OnClickListenerImpl(1)) : mOnPhotoClick).setValue(viewModel);
            }
        }
        if ((dirtyFlags & 0x19L) != 0) {
            // The drawable and the status click share mboundView1, so the status icon is also the
            // status button.
            ImageViewBindingAdapter.setImageDrawable(this.mboundView1, drawableGet);
        }
        if ((dirtyFlags & 0x18L) != 0) {
            this.mboundView1.setOnClickListener(onStatusClickListener);
            this.mboundView3.setOnClickListener(onPhotoClickListener);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            // Runs even when there is no model, passing a null URL to PhotoLoader.
            io.galvafen.library.core.image.PhotoLoader.displayImage(this.mboundView2.getContext(), this.mboundView2, avatarUrlGet, null);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            io.galvafen.library.core.image.PhotoLoader.displayImage(this.mboundView3.getContext(), this.mboundView3, thumbGet, null);
        }
    }

    public static class OnClickListenerImpl implements View.OnClickListener {
        private final int id;
        private ConversationPhotoViewModel value;

        OnClickListenerImpl(int id) {
            this.id = id;
        }

        /**
         * Returns null for a null model, so the result can go straight into setOnClickListener and
         * remove the handler.
         */
        public OnClickListenerImpl setValue(ConversationPhotoViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            // Id 0 is the status image, and any other id (1 is the one used) is the photo.
            switch (id) {
                case 0: value.onStatusClick(arg0); break;
                default: value.onPhotoClick(arg0);
            }
        }
    }
}
