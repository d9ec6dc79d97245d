/*
 * Shows one row of a feeder rank list: avatar, nickname, membership flag and a comment. When the
 * entry has no comment object, a fixed default text is shown instead. When showCrown is set, the
 * row's rank is derived on attach from its position in the owning adapter. The top three ranks get
 * crown icons and later ranks get a medal.
 */
package com.branetix.extramessage.viewmodel.feed;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.view.View;

import com.branetix.extramessage.R;
import com.branetix.extramessage.databinding.FeedRankItemBinding;
import com.branetix.extramessage.entity.response.FeedUserEntity;
import com.branetix.extramessage.entity.response.ProfileEntity;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.AdapterInterface;

public class FeedRankItemViewModel extends BaseViewModel<AdapterInterface<FeedRankItemBinding>> {
    public ObservableField<String> rankText = new ObservableField<>("");
    public ObservableInt crownIcon = new ObservableInt();
    public ObservableField<String> avatarUrl = new ObservableField<>("");
    public ObservableField<String> nickname = new ObservableField<>("");
    /**
     * Default text, kept when the entity carries no comment object.
     */
    public ObservableField<String> comment = new ObservableField<>("我投喂了，请问到哪里领老婆？");
    public ObservableBoolean membershipAvailable = new ObservableBoolean(false);
    private boolean showCrown = true;

    public FeedRankItemViewModel(FeedUserEntity entity, boolean showCrown) {
        ProfileEntity userEntity = entity.getUser();
        avatarUrl.set(userEntity.getAvatarUrl());
        nickname.set(userEntity.getNickname());
        // Only a null comment object keeps the default. A comment with null content would set
        // null.
        if (entity.getComment() != null) {
            comment.set(entity.getComment().getContent());
        }
        membershipAvailable.set(userEntity.isMembershipAvailable());
        this.showCrown = showCrown;
    }

    private void updateRank() {
        // Rank comes from the adapter position, not the entity, and is recomputed on every attach.
        // Index 0 gives rank 1 with the first crown, and index 4 gives rank 5 with the medal. An
        // index of -1 would give rank 0 and the medal.
        int index = ((AdapterInterface) getView()).getAdapter().indexOf(this);
        int rank = index + 1;
        rankText.set(String.valueOf(rank));
        switch (rank) {
            case 1:
                crownIcon.set(R.drawable.ic_crown_one);
                break;
            case 2:
                crownIcon.set(R.drawable.ic_crown_two);
                break;
            case 3:
                crownIcon.set(R.drawable.ic_crown_three);
                break;
            default:
                crownIcon.set(R.drawable.ic_medal);
                break;
        }
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_feed_rank;
    }

    @Override
    public void onViewAttached(View view) {
        // When showCrown is false, rankText and crownIcon keep their initial empty string and 0.
        if (showCrown) {
            updateRank();
        }
    }
}
