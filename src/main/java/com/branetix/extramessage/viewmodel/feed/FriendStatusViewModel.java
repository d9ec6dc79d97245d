/*
 * Backs a plain-text feed row: fluent setters fill the title, subtitle and time fields that
 * item_friend_status binds to, and visible starts false until setVisible(true) is called, as
 * NpcActivityViewModel does for entries that carry no images.
 */
package com.branetix.extramessage.viewmodel.feed;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.view.View;

import com.branetix.extramessage.R;
import com.branetix.extramessage.cache.StoryDataManager;
import com.branetix.extramessage.databinding.ItemFriendStatusBinding;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;

/**
 * 个人信息动态：纯文本
 */

public class FriendStatusViewModel extends BaseViewModel<ViewInterface<ItemFriendStatusBinding>> {

    public ObservableField<String> title = new ObservableField<>("");
    public ObservableField<String> subtitle = new ObservableField<>("");
    public ObservableField<String> time = new ObservableField<>("");
    public ObservableBoolean visible = new ObservableBoolean(false);
    /**
     * Initialised from StoryDataManager's getCoverHeadOrnament value rather than empty, and this
     * class has no setter for it.
     */
    public ObservableField<String> status = new ObservableField<>(StoryDataManager.getInstance().getCoverHeadOrnament());


    public FriendStatusViewModel setVisible(Boolean visible) {
        // The parameter is a boxed Boolean, so passing null unboxes and throws
        // NullPointerException.
        this.visible.set(visible);
        return this;
    }


    public FriendStatusViewModel setTitle(String title) {
        this.title.set(title);
        return this;
    }

    public FriendStatusViewModel setSubtitle(String subtitle) {
        this.subtitle.set(subtitle);
        return this;
    }

    public FriendStatusViewModel setTime(String time) {
        this.time.set(time);
        return this;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_friend_status;
    }


    @Override
    public void onViewAttached(View view) {

    }
}
