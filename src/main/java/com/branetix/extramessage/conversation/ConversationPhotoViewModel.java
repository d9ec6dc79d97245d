/*
 * Backs a left-side photo message item. The constructor looks up the photo's thumbnail in the chat
 * archive cache and the avatar ornament from story data. The click handlers open a full preview of
 * the photo or the sender's status screen.
 */
package com.branetix.extramessage.conversation;

import android.databinding.ObservableField;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.branetix.extramessage.R;
import com.branetix.extramessage.databinding.ItemConversationLeftImageBinding;
import com.branetix.extramessage.cache.ChatArchiveManager;
import com.branetix.extramessage.cache.StoryDataManager;
import com.branetix.extramessage.entity.response.PhotoItemEntity;
import com.branetix.extramessage.view.activity.photo.PhotoPreviewActivity;
import com.branetix.extramessage.view.activity.story.FriendStatusActivity;

import io.galvafen.library.rx.RxProperty;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;

/**
 * 异次元照片
 */

public class ConversationPhotoViewModel extends BaseViewModel<ViewInterface<ItemConversationLeftImageBinding>> {
    /**
     * Avatar drawable handed in by the caller and kept by reference, so items built with the same
     * property share it.
     */
    public RxProperty<Drawable> drawable;
    public ObservableField<String> thumb = new ObservableField<>();
    public ObservableField<String> avatarUrl = new ObservableField<>();
    private String photoId;
    /**
     * Stays 0 unless setStatusId is called, and onStatusClick passes it on as is.
     */
    private int statusId;

    public ConversationPhotoViewModel(String photoId, RxProperty<Drawable> drawable) {
        this.photoId = photoId;
        PhotoItemEntity entity = ChatArchiveManager.getInstance().getPhotoCache().getPhoto(photoId);
        // A photo missing from the cache leaves an empty thumbnail string rather than null.
        if (entity == null) {
            thumb.set("");
        } else {
            thumb.set(entity.getThumb());
        }
        this.drawable = drawable;
        avatarUrl.set(StoryDataManager.getInstance().getCoverHeadOrnament());
    }

    public ConversationPhotoViewModel setStatusId(int statusId) {
        this.statusId = statusId;
        return this;
    }

    public void onPhotoClick(View view) {
        PhotoPreviewActivity.launch(getContext(), photoId);
    }

    public void onStatusClick(View view) {
        FriendStatusActivity.launch(getContext(), statusId);
    }

    @Override public int getItemLayoutId() {
        return R.layout.item_conversation_left_image;
    }

    @Override public void onViewAttached(View view) {
    }
}
