/*
 * Binds a conversation row. The name, last message and unread count go into three TextViews, and
 * the avatar and header image URLs are loaded into two ImageViews through PhotoLoader; a click on
 * the root row calls onEnterConversation. Setters and field callbacks only set bits in
 * mDirtyFlags. executeBindings takes and clears those bits under the lock, re-registers each
 * changed field in slots 0 to 4, then updates only the views whose masks match. Each mask combines
 * one field bit with 0x20 (view model replaced) and 0x40 (full rebind).
 */
package com.branetix.extramessage.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.branetix.extramessage.BR;
import com.branetix.extramessage.R;
import com.branetix.extramessage.viewmodel.feed.ConversationItemViewModel;

import io.galvafen.library.core.image.PhotoLoader;

public class ItemMessageBinding2 extends ItemMessageBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    private final LinearLayout mboundView0;
    private final ImageView mboundView1;
    private final ImageView mboundView2;
    private final TextView mboundView3;
    private final TextView mboundView4;
    private final TextView mboundView5;
    private final View.OnClickListener mCallback1;
    // dirty flags: 0x1L viewModel.name, 0x2L viewModel.lastMessage, 0x4L viewModel.unreadCount, 0x8L viewModel.avatarUrl,
    // 0x10L viewModel.headerImage, 0x20L viewModel, 0x40L null
    private long mDirtyFlags = -1L;

    public ItemMessageBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six views are tagged, at indexes 0 to 5, while the super call below reserves five
        // observer slots for the five string fields.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private ItemMessageBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 5);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (ImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (TextView) bindings[5];
        this.mboundView5.setTag(null);
        setRootTag(root);
        // One listener serves the row; the view model is looked up only when the row is clicked.
        mCallback1 = new OnClick(1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only bit 0x40 is set, and every mask includes it, so the next pass refreshes all
            // five views and attaches the row listener.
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
            setViewModel((ConversationItemViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable ConversationItemViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots 0 to 4 map to name, lastMessage, unreadCount, avatarUrl and headerImage, and a
        // change in slot n sets 1<<n. So a new unreadCount in slot 2 sets 0x4, and only the 0x64
        // branches run.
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
            // Taking and clearing the flags in one locked step means changes that arrive mid-pass
            // set fresh bits and schedule another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ConversationItemViewModel viewModel = this.viewModel;
        String viewModelNameGet = null;
        String viewModelLastMessageGet = null;
        String viewModelUnreadCountGet = null;
        String viewModelAvatarUrlGet = null;
        String viewModelHeaderImageGet = null;
        // 0x61 is name (0x1) plus 0x20 and 0x40. A null view model or field leaves the name null
        // and clears its text.
        if ((dirtyFlags & 0x61L) != 0) {
            ObservableField<String> viewModelName = viewModel != null ? viewModel.name : null;
            updateRegistration(0, viewModelName);
            if (viewModelName != null) {
                viewModelNameGet = viewModelName.get();
            }
        }
        if ((dirtyFlags & 0x62L) != 0) {
            ObservableField<String> viewModelLastMessage = viewModel != null ? viewModel.lastMessage : null;
            updateRegistration(1, viewModelLastMessage);
            if (viewModelLastMessage != null) {
                viewModelLastMessageGet = viewModelLastMessage.get();
            }
        }
        if ((dirtyFlags & 0x64L) != 0) {
            ObservableField<String> viewModelUnreadCount = viewModel != null ? viewModel.unreadCount : null;
            updateRegistration(2, viewModelUnreadCount);
            if (viewModelUnreadCount != null) {
                viewModelUnreadCountGet = viewModelUnreadCount.get();
            }
        }
        if ((dirtyFlags & 0x68L) != 0) {
            ObservableField<String> viewModelAvatarUrl = viewModel != null ? viewModel.avatarUrl : null;
            updateRegistration(3, viewModelAvatarUrl);
            if (viewModelAvatarUrl != null) {
                viewModelAvatarUrlGet = viewModelAvatarUrl.get();
            }
        }
        if ((dirtyFlags & 0x70L) != 0) {
            ObservableField<String> viewModelHeaderImage = viewModel != null ? viewModel.headerImage : null;
            updateRegistration(4, viewModelHeaderImage);
            if (viewModelHeaderImage != null) {
                viewModelHeaderImageGet = viewModelHeaderImage.get();
            }
        }
        // The avatar is loaded only while a view model is set, with the placeholder drawable
        // passed in. When the view model becomes null, the ImageView keeps its last image.
        if ((dirtyFlags & 0x68L) != 0 && viewModel != null) {
            PhotoLoader.displayImage(this.mboundView1.getContext(), this.mboundView1, viewModelAvatarUrlGet,
                    this.mboundView1.getContext().getResources().getDrawable(R.drawable.ic_avatar_placeholder));
        }
        if ((dirtyFlags & 0x70L) != 0) {
            // An empty or null header URL hides the ImageView and skips loading; otherwise the
            // view is shown and the URL is loaded with no placeholder.
            this.mboundView2.setVisibility(TextUtils.isEmpty(viewModelHeaderImageGet) ? View.GONE : View.VISIBLE);
            if (!TextUtils.isEmpty(viewModelHeaderImageGet)) {
                PhotoLoader.displayImage(this.mboundView2.getContext(), this.mboundView2, viewModelHeaderImageGet, null);
            }
        }
        if ((dirtyFlags & 0x61L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView3, viewModelNameGet);
        }
        if ((dirtyFlags & 0x62L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView4, viewModelLastMessageGet);
        }
        if ((dirtyFlags & 0x64L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView5, viewModelUnreadCountGet);
            // The count view is hidden only when the value is null; an empty string still leaves
            // it visible.
            this.mboundView5.setVisibility(viewModelUnreadCountGet != null ? View.VISIBLE : View.GONE);
        }
        if ((dirtyFlags & 0x40L) != 0) {
            // 0x40 comes only from invalidateAll, so the listener is attached on the first pass
            // and after any full invalidation.
            this.mboundView0.setOnClickListener(mCallback1);
        }
    }

    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        ConversationItemViewModel viewModel = this.viewModel;
        // Clicks with no view model set are dropped.
        if (viewModel == null) {
            return;
        }
        viewModel.onEnterConversation(callbackArg_0);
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
