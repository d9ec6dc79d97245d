/*
 * Backs one feed row that shows a status with a link preview. Callers chain the fluent setters to
 * fill the observable fields that the item_friend_status_link layout binds to, and openLink sends
 * the stored URL to WebDetailActivity. Each setter returns this, so a whole row is built in one
 * expression, as NpcActivityViewModel does for entries of type "url".
 */
package com.branetix.extramessage.viewmodel.feed;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.view.View;

import com.branetix.extramessage.R;
import com.branetix.extramessage.cache.StoryDataManager;
import com.branetix.extramessage.databinding.ItemFriendStatusLinkBinding;
import com.branetix.extramessage.view.activity.WebDetailActivity;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;

/**
 * 个人信息：带链接文本
 */

public class FriendStatusLinkViewModel extends BaseViewModel<ViewInterface<ItemFriendStatusLinkBinding>> {

    public ObservableField<String> title = new ObservableField<>("");
    public ObservableField<String> subtitle = new ObservableField<>("");
    public ObservableField<String> time = new ObservableField<>("");
    public ObservableField<String> linkImage= new ObservableField<>("");
    public ObservableField<String> linkDesc= new ObservableField<>("");
    /**
     * Starts from StoryDataManager's getCoverHeadOrnament value instead of an empty string, and no
     * setter in this class changes it.
     */
    public ObservableField<String> userName = new ObservableField<>(StoryDataManager.getInstance().getCoverHeadOrnament());
    public ObservableBoolean visible = new ObservableBoolean(false);
    /**
     * Kept as a plain field rather than an observable because only openLink reads it; it stays
     * null unless setUrl is called.
     */
    private String linkUrl;

    public FriendStatusLinkViewModel setVisible(Boolean visible) {
        this.visible.set(visible);
        return this;
    }

    public FriendStatusLinkViewModel setTitle(String title) {
        this.title.set(title);
        return this;
    }

    public void openLink(View view){
       // Passes the fixed "content" argument together with whatever URL setUrl stored last.
       WebDetailActivity.start(getContext(),"content",linkUrl);
    }

    public FriendStatusLinkViewModel setSubtitle(String subtitle) {
        this.subtitle.set(subtitle);
        return this;
    }

    public FriendStatusLinkViewModel setTime(String time) {
        this.time.set(time);
        return this;
    }

    public FriendStatusLinkViewModel setLinkImage(String linkImage) {
        this.linkImage.set(linkImage);
        return this;
    }

    public FriendStatusLinkViewModel setLinkDesc(String linkDesc) {
        this.linkDesc.set(linkDesc);
        return this;
    }

    public FriendStatusLinkViewModel setUrl(String url) {
        this.linkUrl = url;
        return this;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_friend_status_link;
    }

    @Override
    public void onViewAttached(View view) {

    }
}
