/*
 * Binds a feed avatar item: avatarUrl is loaded into the first image through PhotoLoader,
 * crownDrawable goes into the second image, nickname fills the text view, and tapping the root
 * calls onAvatarClick. The three observables use slots 0 to 2, matching bits 0x1L, 0x2L and 0x4L.
 * 0x8L marks a new view model and 0x10L a full invalidate. executeBindings takes and clears the
 * bits, refreshes only the views whose masks intersect them, and reuses one lazily created click
 * listener.
 */
package com.branetix.extramessage.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.branetix.extramessage.BR;
import com.branetix.extramessage.viewmodel.feed.FeedAvatarViewModel;
import io.galvafen.library.core.image.PhotoLoader;

/** Binding for res/layout/item_feed_avatar.xml, hand-written in the generated style. */
public class ItemFeedAvatarBinding extends FeedAvatarBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    private final LinearLayout mboundView0;
    private final ImageView mboundView1;
    private final ImageView mboundView2;
    private final TextView mboundView3;
    /**
     * Kept across passes; setValue retargets it at each new view model.
     */
    private OnClickListenerImpl mOnAvatarClick;
    // dirty flags: 0x1L viewModel.avatarUrl, 0x2L viewModel.crownDrawable, 0x4L viewModel.nickname, 0x8L viewModel, 0x10L all
    private long mDirtyFlags = -1L;

    public ItemFeedAvatarBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ItemFeedAvatarBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three observable slots: avatarUrl, crownDrawable and nickname.
        super(bindingComponent, root, 3);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView1 = (ImageView) bindings[1];
        this.mboundView2 = (ImageView) bindings[2];
        this.mboundView3 = (TextView) bindings[3];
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
            setViewModel((FeedAvatarViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(FeedAvatarViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Rejects property-specific notifications and slot numbers above 2. An accepted slot n
        // sets 1L << n, so a nickname change in slot 2 sets 0x4L.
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
            mDirtyFlags = 0;
        }
        FeedAvatarViewModel viewModel = this.viewModel;
        String avatarUrlGet = null;
        Drawable crownDrawableGet = null;
        String nicknameGet = null;
        OnClickListenerImpl onAvatarClickListener = null;
        // 0x1fL is the union of all five bits, so this block is skipped only when nothing is
        // pending.
        if ((dirtyFlags & 0x1fL) != 0) {
            if ((dirtyFlags & 0x19L) != 0) {
                ObservableField<String> avatarUrl = viewModel != null ? viewModel.avatarUrl : null;
                updateRegistration(0, avatarUrl);
                avatarUrlGet = avatarUrl != null ? avatarUrl.get() : null;
            }
            if ((dirtyFlags & 0x1aL) != 0) {
                ObservableField<Drawable> crownDrawable = viewModel != null ? viewModel.crownDrawable : null;
                updateRegistration(1, crownDrawable);
                crownDrawableGet = crownDrawable != null ? crownDrawable.get() : null;
            }
            if ((dirtyFlags & 0x1cL) != 0) {
                ObservableField<String> nickname = viewModel != null ? viewModel.nickname : null;
                updateRegistration(2, nickname);
                nicknameGet = nickname != null ? nickname.get() : null;
            }
            // Click wiring follows only view-model replacement or full invalidation (0x18L), so a
            // nickname change alone leaves the listener as it is.
            if ((dirtyFlags & 0x18L) != 0 && viewModel != null) {
                onAvatarClickListener = (mOnAvatarClick == null ? (mOnAvatarClick = new OnClickListenerImpl()) : mOnAvatarClick).setValue(viewModel);
            }
        }
        if ((dirtyFlags & 0x18L) != 0) {
            this.mboundView0.setOnClickListener(onAvatarClickListener);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            // The URL is null when the view model or field is missing, and that null is handed to
            // PhotoLoader unchanged.
            PhotoLoader.displayImage(this.mboundView1.getContext(), this.mboundView1, avatarUrlGet, null);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.mboundView2, crownDrawableGet);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            TextViewBindingAdapter.setText(this.mboundView3, nicknameGet);
        }
    }

    public static class OnClickListenerImpl implements View.OnClickListener {
        private FeedAvatarViewModel value;

        /**
         * A null view model yields a null listener, so the root gets no click handler instead of
         * one that would fail in onClick.
         */
        public OnClickListenerImpl setValue(FeedAvatarViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            value.onAvatarClick(arg0);
        }
    }
}
