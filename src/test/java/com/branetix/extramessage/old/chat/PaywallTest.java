/*
 * Plays into chapter 2 and checks the feed dialog that stops play at the paywall. Declining leaves
 * play stopped. A guest who tries to pay is sent to log in. A saved purchase followed by a
 * continue event lets play run to the chapter's end.
 */
package com.branetix.extramessage.old.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import com.branetix.extramessage.busevents.CallContinueMessageEvent;
import com.branetix.extramessage.chapter.GameSelectActivity;
import com.branetix.extramessage.manager.DataLoader;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;

/** Chapter 2 is free up to its paywall; the buying itself is the purchase popup's. */
public class PaywallTest extends ChatTestBase {
    /**
     * The last message the chat shows before play stops at the paywall.
     */
    private static final String PAYWALL = "图书馆的门开了，你要跟我一起进去吗？";

    @Test
    public void theFreePartEndsWithTheFeedDialogAndDecliningLeavesThePlayStopped() {
        open();
        toChapter2();
        Dialog dialog = waitForDialog("免费试玩结束");
        // Five seconds of idling show that the next choice is held back while the dialog is up.
        idle(5000);
        assertNull(find(chat, "跟着她走"));
        click(dialog, "再想想");
        assertFalse(dialog.isShowing());
        idle(5000);
        // Even after declining and another five seconds, the paywall message stays last and the
        // choice stays hidden.
        assertEquals(PAYWALL, rows().get(rows().size() - 1));
        assertNull(find(chat, "跟着她走"));
    }

    @Test
    public void theChaptersEntryChoiceAsksForTheFeedAgainAndAGuestIsAskedToLogIn() {
        open();
        toChapter2();
        click(waitForDialog("免费试玩结束"), "再想想");
        reopen();
        // After a restart the held-back choice is offered. Taking it brings the dialog back
        // without adding the choice to the chat.
        click(chat, "跟着她走");
        Dialog dialog = waitForDialog("免费试玩结束");
        assertFalse(rows().contains("跟着她走"));
        click(dialog, "去投喂");
        assertEquals("投喂前需要先登录喔!", toast());
        assertNotNull(find(popup(), "使用第三方账号登录"));
    }

    @Test
    public void onceBoughtThePlayGoesOnToTheGoodEndingAndTheLastChapterLeadsToTheChapterList() {
        open();
        toChapter2();
        waitForDialog("免费试玩结束");
        // Stores the purchase and posts the event the chat resumes on, without going through the
        // purchase popup.
        DataLoader.INSTANCE.savePurchase("6", "2", 68);
        EventBus.getDefault().post(new CallContinueMessageEvent());
        click(chat, "跟着她走");
        click(chat, "打开那扇门");
        waitForText(chat, "第二章 完\n\n谢谢你陪 Miko 走到这里");
        click(chat, "下一章");
        assertEquals(GameSelectActivity.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
    }
}
