package com.branetix.extramessage.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.branetix.extramessage.model.manager.UserManager;
import com.branetix.extramessage.view.activity.story.FeedActivity;
import com.branetix.extramessage.view.activity.story.PayStatusActivity;
import com.branetix.extramessage.view.activity.story.SubscriptionIntroductionActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MonthCardTest extends PurchaseTestBase {

    private SubscriptionIntroductionActivity introduction() {
        signIn();
        Activity from = from();
        SubscriptionIntroductionActivity.launch(from);
        return startNext(from, SubscriptionIntroductionActivity.class);
    }

    @Test
    public void theIntroductionShowsTheCardAndSubscribeOrdersIt() {
        SubscriptionIntroductionActivity introduction = introduction();
        View root = root(introduction);
        waitForText(root, "30.00");
        assertNotNull(findText(root, "QQ user"));
        assertNotNull(findText(root, "全部故事免费畅玩"));

        click(root, "立即开通");
        FeedActivity feed = startNext(introduction, FeedActivity.class);
        waitForText(root(feed), "三十天内畅玩所有章节");
        List<JsonObject> orders = server.orders(UserManager.getInstance().getServerTokenObservable().get());
        assertEquals(203, orders.get(0).get("product_id").getAsInt());
        assertEquals("month_card", orders.get(0).get("order_type").getAsString());
    }

    @Test
    public void aPaidMonthCardOrderClosesTheIntroduction() {
        SubscriptionIntroductionActivity introduction = introduction();
        com.alipay.sdk.app.PayTask.paidForTests = true;
        waitForText(root(introduction), "30.00");
        click(root(introduction), "立即开通");
        FeedActivity feed = startNext(introduction, FeedActivity.class);
        waitForText(root(feed), "合计：¥30.00");
        click(root(feed), "支付宝");
        click(root(feed), "立即支付");

        PayStatusActivity status = start(PayStatusActivity.class, waitForNext(app));
        click(root(status), "关闭");
        assertTrue(status.isFinishing());
        assertTrue(introduction.isFinishing());
    }
}
