/*
 * Builds one avatar cell of a rank strip from a rank position and an optional rank entry. Ranks 1
 * to 3 get a crown drawable, and rank 6 shows a local "more" image. A non-null entity then
 * supplies the nickname and avatar URL. Clicks are forwarded to an action set through the chaining
 * setOnAvatarClick, which receives this view model.
 */
package com.branetix.extramessage.viewmodel.feed;

import android.databinding.ObservableField;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.branetix.extramessage.AppContext;
import com.branetix.extramessage.R;
import com.branetix.extramessage.databinding.FeedAvatarBinding;
import com.branetix.extramessage.entity.response.StoryDetailRankInfoEntity;

import io.galvafen.library.functions.Action1;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;
import io.galvafen.utils.common.ResHelper;
import io.galvafen.utils.util.URIs;

public class FeedAvatarViewModel extends BaseViewModel<ViewInterface<FeedAvatarBinding>> {
    public ObservableField<String> avatarUrl = new ObservableField<>("");
    public ObservableField<String> nickname = new ObservableField<>("");
    public ObservableField<Drawable> crownDrawable = new ObservableField<>();
    private Action1<FeedAvatarViewModel> clickAction;


    public FeedAvatarViewModel(int rank, StoryDetailRankInfoEntity entity) {
        // Any rank other than 1, 2, 3 or 6, e.g. 4, 5 or 0, falls to default and gets no crown.
        switch (rank) {
            case 1:
                crownDrawable.set(ResHelper.getDrawable(R.drawable.ic_crown_one_small));
                break;
            case 2:
                crownDrawable.set(ResHelper.getDrawable(R.drawable.ic_crown_two_small));
                break;
            case 3:
                crownDrawable.set(ResHelper.getDrawable(R.drawable.ic_crown_three_small));
                break;
            case 6:
                // Rank 6 points avatarUrl at a resource URI for the more icon, so the same image
                // binding can display it.
                avatarUrl.set(URIs.getResourcesUri(AppContext.getInstance(), R.drawable.ic_red_more));
                nickname.set("");
                crownDrawable.set(null);
                break;
            default:
                crownDrawable.set(null);
                break;
        }

        // Runs after the switch, so a non-null entity overrides the rank 6 image and empty
        // nickname. Pass null to keep them. The entity's user must be non-null.
        if (entity != null) {
            nickname.set(entity.getUser().getNickname());
            avatarUrl.set(entity.getUser().getAvatarUrl());
        }
    }

    public FeedAvatarViewModel setOnAvatarClick(Action1<FeedAvatarViewModel> clickAction) {
        this.clickAction = clickAction;
        return this;
    }

    public void onAvatarClick(View view) {
        // Does nothing until setOnAvatarClick has supplied an action.
        if (clickAction != null) {
            clickAction.call(this);
        }
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_feed_avatar;
    }

    @Override
    public void onViewAttached(View view) {

    }
}
