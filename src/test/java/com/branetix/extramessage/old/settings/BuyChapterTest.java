package com.branetix.extramessage.old.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alipay.sdk.app.PayTask;
import com.branetix.extramessage.OldGeneration;
import com.branetix.extramessage.R;
import com.branetix.extramessage.busevents.ChangeChapterEvent;
import com.branetix.extramessage.chat.ChatActivity;
import com.branetix.extramessage.db.DatabaseController;
import com.branetix.extramessage.manager.GameManager;
import com.branetix.extramessage.manager.PurchaseManager;
import com.branetix.extramessage.pay.activity.QQPayCallbackActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;

/** Buying chapter 2 at its paywall in the old chat (PopupBuy, pay.PayManager, the QQ wallet's callback screen). */
public class BuyChapterTest extends OldGeneration {
    private ChatActivity chat;

    @After
    public void unpay() {
        com.tencent.b.a.a.a_2.paidForTests = false;
    }

    @Override
    public View popup() {
        idle(400);
        return super.popup();
    }

    /** Chapter 2 chosen as the chapter list does; its paywall asks a guest to sign in first; returns the buy popup. */
    private View payWall() {
        chat = openChat();
        EventBus.getDefault().post(new ChangeChapterEvent("2", true));
        click(waitForDialog("免费试玩结束"), "去投喂");
        assertEquals("投喂前需要先登录喔!", toast());
        popup().findViewById(R.id.login_qq).performClick();
        waitFor(() -> GameManager.INSTANCE.getAccount().hasLogin());
        waitForRequestsToStop();
        EventBus.getDefault().post(new ChangeChapterEvent("2", true));
        click(waitForDialog("免费试玩结束"), "去投喂");
        View buy = popup();
        assertTrue(texts(buy).containsAll(java.util.Arrays.asList("投喂解锁第二章", "¥6", "¥12", "¥30", "微信支付", "支付宝", "QQ钱包")));
        return buy;
    }

    /** The QQ wallet's answer to the payment, handed to the screen the manifest names for its scheme. */
    private QQPayCallbackActivity walletAnswers() {
        Intent answer = shadowOf(chat).getNextStartedActivity();
        assertEquals("qwalletYOUR_QQ_APP_ID", answer.getScheme());
        assertEquals(QQPayCallbackActivity.class.getName(), app.getPackageManager().resolveActivity(answer, 0).activityInfo.name);
        QQPayCallbackActivity callback = launch(QQPayCallbackActivity.class, answer).get();
        idle();
        return callback;
    }

    @Test
    public void paidChapterIsUnlockedAndTheStoryGoesOn() {
        View buy = payWall();
        click(buy, "支付宝");
        PayTask.paidForTests = true;
        RecyclerView list = chat.findViewById(R.id.recyclerview);
        int shown = list.getAdapter().getItemCount();
        click(buy, "确认投喂");
        Dialog paid = waitForDialog("支付成功");
        assertTrue(PurchaseManager.isPurchased("2"));
        assertEquals(20, GameManager.INSTANCE.getState("2"));
        assertTrue(DatabaseController.getInstance().queryRemainAliPayCompeleteTrade().isEmpty());
        waitForText(chat, "跟着她走");
        idle(5000);
        // the chat went on once: the choice's one reply bubble after the paywall
        assertEquals(shown + 1, list.getAdapter().getItemCount());
        // one trade row here, and the purchase is the account's on the server
        assertEquals(1, DatabaseController.getInstance().queryTradeInfoByStoryid("2").size());
        waitFor(() -> fromServer("purchase/list").contains("\"product_id\":\"2_12\""));

        click(paid, "确定");
        assertTrue(texts(popup()).contains("发布"));
    }

    @Test
    public void eachPayTypePaysItsOwnWayAndUnpaidLeavesTheChapterLocked() {
        View buy = payWall();
        click(buy, "确认投喂");
        click(waitForDialog("未安装微信"), "确定");

        click(buy, "支付宝");
        click(buy, "确认投喂");
        click(waitForDialog("支付已取消"), "确定");

        click(buy, "QQ钱包");
        click(buy, "确认投喂");
        assertTrue(walletAnswers().isFinishing());
        waitForDialog("QQ钱包支付未完成");

        assertFalse(PurchaseManager.isPurchased("2"));
        assertTrue(DatabaseController.getInstance().queryTradeInfoByStoryid("2").isEmpty());
        assertEquals(null, find(chat, "跟着她走"));
    }

    @Test
    public void qqWalletAnswersThroughItsCallbackScreen() {
        View buy = payWall();
        click(buy, "QQ钱包");
        com.tencent.b.a.a.a_2.paidForTests = true;
        click(buy, "确认投喂");
        walletAnswers();
        waitForDialog("支付成功");
        assertTrue(DatabaseController.getInstance().queryRemainQQPayCompeleteTrade().isEmpty());
        assertTrue(PurchaseManager.isPurchased("2"));

        // an intent that is not the wallet's answer is only logged: the screen stays
        assertFalse(launch(QQPayCallbackActivity.class, new Intent(app, QQPayCallbackActivity.class)).get().isFinishing());
    }
}
