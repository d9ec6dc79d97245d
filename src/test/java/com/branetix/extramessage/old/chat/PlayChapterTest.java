/*
 * Drives the chat screen through the first chapter's scripted story and checks what the player
 * sees as it unfolds. Each test starts with open() from ChatTestBase, then waits for a text to
 * appear rather than sleeping a fixed time. The short idle() calls are there to show that
 * something has not arrived yet. The tests cover messages arriving one at a time, each option
 * leading to its own branch, an ignored second tap, a restart mid-wait, replaying day 1, and fast
 * mode after an ending.
 */
package com.branetix.extramessage.old.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.branetix.extramessage.setting.SettingActivity;
import com.branetix.extramessage.util.ActivityLauncher;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

public class PlayChapterTest extends ChatTestBase {

    @Test
    public void messagesComeOneByOneAtTheirTimesAndTheChoiceLeadsToItsBranch() {
        open();
        assertEquals(Arrays.asList("未知的联系人", "Miko 上线了"), texts(chat));
        // After a full second of idling the first message is still absent, so it is scheduled
        // later than that.
        idle(1000);
        assertNull(find(chat, "你好？有人能看到这条消息吗？"));
        waitForText(chat, "你好？有人能看到这条消息吗？");
        // When the first message shows, the second is not yet there, so messages arrive one at a
        // time and not as a batch.
        assertNull(find(chat, "我叫Miko，我被困在异次元了。"));
        waitForText(chat, "我来帮你");
        // Both options are offered together once the message before them has arrived.
        assertTrue(texts(chat).contains("这是恶作剧吧"));

        click(chat, "这是恶作剧吧");
        waitForText(chat, "不是恶作剧……求你相信我。");
        waitForText(chat, "一起去找出口");
        // The chosen option's text occurs exactly once, so the option buttons are gone and only
        // the echoed reply remains.
        assertEquals(1, Collections.frequency(texts(chat), "这是恶作剧吧"));
        // The other branch's reply never appears once this branch is taken.
        assertNull(find(chat, "太好了！我拍张照片给你看。"));
    }

    @Test
    public void aSecondTapBeforeTheStoryGoesOnIsIgnored() {
        open();
        click(chat, "我来帮你");
        // This tap comes before the story goes on, so the expected rows below hold only the first
        // choice's branch.
        click(chat, "这是恶作剧吧");
        waitForText(chat, "一起去找出口");
        assertEquals(Arrays.asList("Miko 上线了", "你好？有人能看到这条消息吗？", "我叫Miko，我被困在异次元了。", "我来帮你", "太好了！我拍张照片给你看。", "Miko更新了动态"), rows());
    }

    @Test
    public void aRestartShowsTheChatSoFarAndTheMessageItWaitedFor() {
        open();
        waitForText(chat, "你好？有人能看到这条消息吗？");
        reopen();
        // Only the first two rows are fixed here, because the restarted chat may already be adding
        // the message it waited for.
        assertEquals(Arrays.asList("Miko 上线了", "你好？有人能看到这条消息吗？"), rows().subList(0, 2));
        waitForText(chat, "我来帮你");
        // Exactly three rows: the awaited message arrives once after the restart and is not
        // duplicated.
        assertEquals(Arrays.asList("Miko 上线了", "你好？有人能看到这条消息吗？", "我叫Miko，我被困在异次元了。"), rows());
    }

    @Test
    public void goingBackToTheFirstDayReplaysItAndTheOtherOptionTakesItsBranch() {
        open();
        click(chat, "我来帮你");
        waitForText(chat, "一起去找出口");
        tapTitle(true);
        click(popup(), "回到那一天");
        assertTrue(texts(popup()).containsAll(Arrays.asList("第1天", "第2天")));
        click(popup(), "第1天");
        // Choosing day 1 rolls the chat back to its opening row, so the earlier choice can be made
        // differently.
        assertEquals(Arrays.asList("Miko 上线了"), rows());
        click(chat, "这是恶作剧吧");
        waitForText(chat, "不是恶作剧……求你相信我。");
        assertEquals(Arrays.asList("Miko 上线了", "你好？有人能看到这条消息吗？", "我叫Miko，我被困在异次元了。", "这是恶作剧吧", "不是恶作剧……求你相信我。"), rows());
    }

    @Test
    public void afterAnEndingTheSettingsOfferFastModeAndARestartThenPlaysWithoutWaiting() {
        open();
        click(chat, "我来帮你");
        click(chat, "我不想管了");
        waitForText(chat, "重新开始");
        ActivityLauncher.startToSettingActivity(chat);
        SettingActivity settings = next(chat, SettingActivity.class);
        click(settings, "快速模式");
        close(settings);

        click(chat, "重新开始");
        // Compare the one-second idle in the first test: with fast mode on, all three messages and
        // the options arrive within that same second.
        idle(1000);
        assertEquals(Arrays.asList("Miko 上线了", "你好？有人能看到这条消息吗？", "我叫Miko，我被困在异次元了。"), rows());
        assertTrue(texts(chat).contains("这是恶作剧吧"));
    }
}
