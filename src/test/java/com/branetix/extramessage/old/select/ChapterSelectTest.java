/*
 * Drives the story select screen from the chat and checks its chapter list, its tabs and how it
 * restores purchases against the test server. openSelect is the shared entry point, and it needs a
 * chat already opened by openChat. stateOf finds a chapter's card by its title text and reads the
 * state label on that card. The unlock tests compare that label before and after
 * DataLoader.savePurchase records a purchase. restores counts the purchase-list requests the
 * server has recorded, so the restore test compares counts taken before and after each entry
 * instead of fixed totals.
 */
package com.branetix.extramessage.old.select;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.branetix.extramessage.OldGeneration;
import com.branetix.extramessage.R;
import com.branetix.extramessage.chapter.GameSelectActivity;
import com.branetix.extramessage.chat.ChatActivity;
import com.branetix.extramessage.gift.GiftCodeExchangeActivity;
import com.branetix.extramessage.manager.DataLoader;
import com.branetix.extramessage.manager.GameManager;
import com.branetix.extramessage.setting.SettingMoreActivity;
import com.branetix.extramessage.widget.popup.PopupLogin;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * The story select screen as the chat screen's menu opens it; its chapter list: switching to a chapter
 * and what each state lets a tap do; restoring purchases on entry, and again after a gift code.
 */
public class ChapterSelectTest extends OldGeneration {

    /** The chat screen's menu opens the story select screen; returns it. */
    static GameSelectActivity openSelect(ChatActivity chat) {
        // The chat's left title button is what starts the select screen; next then takes the
        // activity the chat started.
        chat.findViewById(R.id.fl_title_left).performClick();
        return next(chat, GameSelectActivity.class);
    }

    @Test
    public void chatMenuOpensTheStorySelectScreen() {
        ChatActivity chat = openChat();
        GameSelectActivity select = openSelect(chat);
        // All visible texts in order: the four tabs, then each chapter title followed by its state
        // label. A fresh game shows chapter 1 in progress and every later card locked.
        assertEquals("[章节, 相册, 词典, 日志, 第1章, 进行中, 第1章番外篇, 未解锁, 第2章, 未解锁, 第2章番外篇, 未解锁, 第3章, 未解锁]",
                texts(select).toString());
        click(select, "相册");
        // settle lets the tab switch and the new list's layout finish before the photo numbers are
        // read.
        settle(select);
        assertTrue(texts(select).containsAll(Arrays.asList("01", "02", "03", "04")));
        select.findViewById(R.id.iv_more).performClick();
        next(select, SettingMoreActivity.class);
        // The close button finishes the select screen itself, so isFinishing is the check.
        select.findViewById(R.id.close).performClick();
        assertTrue(select.isFinishing());
    }

    /** The state that the chapter's card shows. */
    static String stateOf(Activity select, String chapter) {
        // The title's parent view is the card, so the state label is looked up inside it;
        // waitForText also waits for the list to bind.
        View card = (View) waitForText(select, chapter).getParent();
        return ((TextView) card.findViewById(R.id.tv_chapter_state)).getText().toString();
    }

    @Test
    public void anUnlockedChapterIsSwitchedToAndPlayedFromItsStart() {
        ChatActivity chat = openChat();
        // Saved before the screen opens, so its first load already shows chapter 2 unlocked.
        DataLoader.INSTANCE.savePurchase("6", "2", 68); // what a paid purchase of chapter 2 records (billing answers unpaid)
        GameSelectActivity select = openSelect(chat);
        assertEquals("已解锁", stateOf(select, "第2章"));
        click(select, "第2章");
        // Choosing an unlocked chapter closes the select screen and restarts the chat at that
        // chapter; chapter 1's opening line is no longer shown.
        assertTrue(select.isFinishing());
        waitForText(chat, "你还记得我吗？我又能连上你了。");
        assertNull(find(chat, "你好？有人能看到这条消息吗？"));
        select = openSelect(chat);
        // Reopening the screen marks the chapter just switched to as in progress.
        assertEquals("进行中", stateOf(select, "第2章"));
    }

    @Test
    public void theChapterStatesDecideWhatATapDoes() {
        ChatActivity chat = openChat();
        // Waiting for chapter 1's first message makes sure the chat has started before the list is
        // read.
        waitForText(chat, "你好？有人能看到这条消息吗？");
        GameSelectActivity select = openSelect(chat);
        click(select, "第1章番外篇");
        assertEquals("本章尚未解锁", toast());
        // Scrolling the list to position 4 binds the later cards, including chapter 5; settle
        // waits for that layout.
        listOf(find(select, "第3章")).scrollToPosition(4);
        settle(select);
        assertEquals("敬请期待", stateOf(select, "第5章"));
        click(select, "第5章");
        // A coming-soon chapter only shows a toast and leaves the screen open, just as the locked
        // side story only toasts its lock message.
        assertEquals("敬请期待", toast());
        assertFalse(select.isFinishing());
        listOf(find(select, "第5章")).scrollToPosition(0);
        settle(select);
        // Tapping the chapter already in progress also closes the screen, and keeps story id 1
        // with its messages.
        click(select, "第1章");
        assertTrue(select.isFinishing());
        assertEquals("1", GameManager.INSTANCE.getStoryId());
        assertTrue(texts(chat).contains("你好？有人能看到这条消息吗？"));
    }

    @Test
    public void theChapterStatesAreReloadedWhenTheScreenResumes() {
        ChatActivity chat = openChat();
        chat.findViewById(R.id.fl_title_left).performClick();
        // Launched through a controller instead of next, so the test can pause and resume it by
        // hand.
        ActivityController<GameSelectActivity> select = launch(GameSelectActivity.class, shadowOf(chat).getNextStartedActivity());
        assertEquals("未解锁", stateOf(select.get(), "第2章"));
        select.pause();
        DataLoader.INSTANCE.savePurchase("6", "2", 68); // chapter 2 bought meanwhile
        // Resuming alone rereads the purchases, without reopening the screen; settle lets the
        // rebind finish.
        select.resume();
        settle(select.get());
        assertEquals("已解锁", stateOf(select.get(), "第2章"));
    }

    /** A guest's login on the app's login popup that is showing: QQ. */
    private void logIn() {
        // Needs a login popup to be showing; it waits on the account state rather than on a toast.
        click(popup(), "QQ");
        waitFor(() -> GameManager.INSTANCE.getUserInfo().hasLogin());
    }

    @Test
    public void enteringRestoresPurchasesOnceAndAgainAfterAGiftCode() {
        ChatActivity chat = openChat();
        new PopupLogin(chat).show();
        logIn();
        // The login sends its own requests; waiting for them to stop keeps them out of the count
        // taken next.
        waitForRequestsToStop();
        int asked = restores();
        GameSelectActivity select = openSelect(chat);
        // Entering as a signed-in player asks the server for purchases; with none recorded, the
        // toast says there is nothing to restore.
        waitFor(() -> "没有可以恢复的购买记录".equals(toast()));
        select.findViewById(R.id.close).performClick();
        select = openSelect(chat);
        idle(1000);
        // Only one restore request across both entries, so reopening the screen in the same
        // session does not ask again.
        assertEquals(asked + 1, restores());
        select.findViewById(R.id.iv_more).performClick();
        click(next(select, SettingMoreActivity.class), "兑换礼品码");
        GiftCodeExchangeActivity exchange = next(app, GiftCodeExchangeActivity.class);
        ((EditText) exchange.findViewById(R.id.ed_input)).setText("EXO-2-0001");
        click(exchange, "兑换");
        // The gift code redeems chapter 2 on the server only; locally the chapter stays locked
        // until the next entry restores it.
        waitFor(() -> find(popup(), "兑换成功：第二章") != null);
        select = openSelect(chat);
        assertEquals("未解锁", stateOf(select, "第2章"));
        // This entry restores again after the gift code; once its dialog is confirmed, chapter 2
        // reads as unlocked.
        click(waitForDialog("恢复购买成功，已解锁购买过的章节"), "确定");
        assertEquals("已解锁", stateOf(select, "第2章"));
        // The gift code allowed exactly one more restore, so the count is two above the starting
        // point.
        assertEquals(asked + 2, restores());
    }

    @Test
    public void theSettingsRestoreUnlocksAChapterRedeemedElsewhere() throws Exception {
        ChatActivity chat = openChat();
        new PopupLogin(chat).show();
        logIn();
        waitForRequestsToStop();
        GameSelectActivity select = openSelect(chat);
        waitFor(() -> "没有可以恢复的购买记录".equals(toast()));
        // the account redeems chapter 3's gift code on another device
        String url = server.url() + "gift_code/exchange?access_token=" + GameManager.INSTANCE.getUserInfo().getToken() + "&code=EXO-3-0001";
        // Posts the exchange straight to the test server with the player's token, outside the app,
        // so the app learns of it only through a restore.
        new OkHttpClient().newCall(new Request.Builder().url(url).post(RequestBody.create(null, "")).build()).execute().close();
        select.findViewById(R.id.iv_more).performClick();
        SettingMoreActivity settings = next(select, SettingMoreActivity.class);
        // The settings row restores on demand, even though this session already restored once on
        // entry.
        click(settings, "恢复购买");
        click(waitForDialog("恢复购买成功，已解锁购买过的章节"), "确定");
        settings.finish();
        // Both screens are closed first, so the reopened select screen loads the chapter states
        // afresh.
        select.findViewById(R.id.close).performClick();
        assertEquals("已解锁", stateOf(openSelect(chat), "第3章"));
    }

    private int restores() {
        int n = 0;
        // Counts every recorded request that starts with the purchase-list path, whatever its
        // query.
        for (String request : server.requests()) if (request.startsWith("GET /api/purchase/list")) n++;
        return n;
    }
}
