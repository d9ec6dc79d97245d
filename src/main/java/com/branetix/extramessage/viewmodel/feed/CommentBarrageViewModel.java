/*
 * Turns one comment entity into a barrage item showing the commenter's avatar and the comment
 * text. The constructor copies both values into observable fields. Once the item view is attached,
 * the avatar URL is loaded into the bound image view with a placeholder drawable.
 */
package com.branetix.extramessage.viewmodel.feed;

import android.databinding.ObservableField;
import android.view.View;

import com.branetix.extramessage.R;
import com.branetix.extramessage.databinding.FeedBarrageBinding;
import com.branetix.extramessage.entity.response.CommentEntity;

import io.galvafen.library.core.image.PhotoLoader;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;

/**
 * Comment barrage item view
 */

public class CommentBarrageViewModel extends BaseViewModel<ViewInterface<FeedBarrageBinding>> {
    public ObservableField<String> avatarUrl = new ObservableField<>("");
    public ObservableField<String> content = new ObservableField<>("");

    public CommentBarrageViewModel(CommentEntity entity) {
        content.set(entity.getContent());
        avatarUrl.set(entity.getUser().getAvatarUrl());
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_feed_barrage;
    }

    @Override
    public void onViewAttached(View view) {
        // Runs on attach because the binding and context come from the attached view. The URL used
        // is the one captured at construction.
        PhotoLoader.displayImage(getContext(), getView().getBinding().ivAvatar, avatarUrl.get(),
                getDrawables(R.drawable.ic_avatar_placeholder));
    }
}
