package com.branetix.extramessage.old.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.alipay.sdk.app.PayTask;
import com.branetix.extramessage.R;
import com.branetix.extramessage.chat.ChatActivity;
import com.branetix.extramessage.module.activity.RankFeedActivity;
import com.branetix.extramessage.module.view.FeedingView;
import com.branetix.extramessage.util.ActivityLauncher;
import com.branetix.extramessage.util.GameStateUtil;
import com.branetix.extramessage.widget.popup.PopupBuy;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

/** The old feed: a chapter's feed lists (nothing opens them), and the feed message left after paying. */
public class FeedTest extends ModuleScreens {

    private RankFeedActivity openRankFeed(String storyId) {
        Activity host = host();
        ActivityLauncher.startToRankFeedActivity(host, storyId);
        RankFeedActivity rank = next(host, RankFeedActivity.class);
        waitFor(() -> texts(rank).size() > 3);
        return rank;
    }

    /** Recent: each message newest first; history: each feeder once with the sum given, highest first. */
    @Test
    public void recentAndRankingLists() {
        RankFeedActivity rank = openRankFeed("1");
        assertEquals(Arrays.asList("投喂榜", "最近", "历史", "¥ 6.00", "紫色信号", "再投喂一次", "¥ 12.00", "TCP爱好者", "出口在哪里？",
                "¥ 30.00", "紫色信号", "Miko一定要回来！"), texts(rank));

        click(rank, "历史");
        waitFor(() -> {
            settle(rank);
            return texts(rank).contains("¥ 36.00");
        });
        assertEquals(Arrays.asList("投喂榜", "最近", "历史", "¥ 36.00", "紫色信号", "再投喂一次", "¥ 12.00", "TCP爱好者", "出口在哪里？"), texts(rank));
    }

    /** Recreated by the system (a rotation), the screen's restored lists still ask for their chapter's feed. */
    @Test
    public void listsOfARecreatedScreenStillShowTheChapter() {
        Activity host = host();
        ActivityLauncher.startToRankFeedActivity(host, "1");
        ActivityController<RankFeedActivity> screen = Robolectric.buildActivity(RankFeedActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        waitFor(() -> texts(screen.get()).contains("¥ 6.00"));
        screen.recreate();
        try {
            waitFor(() -> texts(screen.get()).contains("¥ 6.00"));
            click(screen.get(), "历史");
            waitFor(() -> {
                settle(screen.get());
                return texts(screen.get()).contains("¥ 36.00");
            });
        } finally {
            screen.pause().stop().destroy();
        }
    }

    /** After paying, the feed message popup: over 20 characters is refused, an empty one is sent as the default; it heads the recent list, the 4th row numbered. */
    @Test
    public void feedMessageAfterPaying() {
        ChatActivity chat = openChat();
        signInOld(chat);
        new PopupBuy(chat, false).bindStoryInfo(GameStateUtil.getChapterStateList().get(1).getMainStateInfo());
        click(popup(), "支付宝");
        PayTask.paidForTests = true;
        click(popup(), "确认投喂");
        click(waitForDialog("支付成功"), "确定");
        View feeding = popup();
        EditText input = feeding.findViewById(R.id.et_content);
        input.setText("一二三四五六七八九十一二三四五六七八九十一");
        click(feeding, "发布");
        assertEquals("投喂语限制20字以内喔~", toast());
        assertTrue(feeding.isShown());

        input.setText("");
        click(feeding, "发布");
        waitFor(() -> "评论成功!".equals(toast()) && !feeding.isShown());
        List<String> recent = texts(openRankFeed("1"));
        assertEquals(Arrays.asList("¥ 12.00", "默默支持Miko~"), recent.subList(3, 5));
        assertTrue(recent.contains("4"));
    }

    /** Without a session the server refuses the message: the popup stays open, no success. */
    @Test
    public void feedMessageRefusedWithoutSession() {
        ChatActivity chat = openChat();
        new FeedingView(chat, "s2_1_1", "12").e();
        View feeding = popup();
        ((EditText) feeding.findViewById(R.id.et_content)).setText("加油");
        click(feeding, "发布");
        waitFor(() -> server.requests().stream().anyMatch(r -> r.startsWith("POST /api/feed/comment")));
        idle(500);
        assertTrue(feeding.isShown());
        assertNotEquals("评论成功!", toast());
    }
}
