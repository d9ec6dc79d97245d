/*
 * Moves the player from the current chapter to the following main chapter, or opens the chapter
 * list when there is nowhere to go, and opens a one-key share panel preset to a WeChat target. The
 * chapter change itself is not done here: goNext only posts a ChangeChapterEvent on the default
 * EventBus for whichever subscriber handles it.
 */
package com.branetix.extramessage.helper;

import android.app.Activity;

import com.branetix.extramessage.R;
import com.branetix.extramessage.busevents.ChangeChapterEvent;
import com.branetix.extramessage.manager.GameManager;
import com.branetix.extramessage.manager.StoryDataRepository;
import com.branetix.extramessage.util.ActivityLauncher;

import org.greenrobot.eventbus.EventBus;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.Arrays;
import java.util.List;

/**
 * 章节导航与分享：通关后进入下一章，把游戏分享到朋友圈或给好友
 */
public class ChapterNavigator {

    /** 正章的顺序；番外（"1.1"）的下一章是它的正章的下一章 */
    private static final List<String> CHAPTERS = Arrays.asList("1", "2", "3", "4", "5");

    private final Activity activity;

    public ChapterNavigator(Activity activity) {
        this.activity = activity;
    }

    /**
     * 进入下一章，从它的第一条消息开始；没有下一章、它还未上线（21）或没有剧本时打开章节列表
     */
    public void goNext() {
        // Only the part before the first dot counts, so side chapter "1.1" maps to "1" at index 0
        // and the next chapter is "2"; an id not in the list gives -1.
        int index = CHAPTERS.indexOf(GameManager.INSTANCE.getStoryId().split("\\.")[0]);
        // From the last chapter "5", index 4 + 1 equals the size 5, so next is null and the
        // chapter list opens.
        String next = index < 0 || index + 1 >= CHAPTERS.size() ? null : CHAPTERS.get(index + 1);
        if (next == null || GameManager.INSTANCE.getState(next) == 21
                || StoryDataRepository.INSTANCE.getStory(next) == null) {
            ActivityLauncher.startToChapterSelectActivity(activity, 0);
        } else {
            EventBus.getDefault().post(new ChangeChapterEvent(next, true));
        }
    }

    /** 分享到朋友圈 */
    public void share() {
        share(WechatMoments.NAME);
    }

    /** 分享给好友 */
    public void shareToFriend() {
        share(Wechat.NAME);
    }

    private void share(String platform) {
        OnekeyShare share = new OnekeyShare();
        share.setPlatform(platform);
        share.setTitle(activity.getString(R.string.app_name));
        share.setText(activity.getString(R.string.share_game_text));
        share.show(activity);
    }
}
