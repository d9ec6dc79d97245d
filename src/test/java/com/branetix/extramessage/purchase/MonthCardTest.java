/*
 * introduction() signs in and opens the subscription introduction. One test checks the price, the
 * user's name and the benefit text, and that subscribing opens an order for the month card,
 * product 203. The other pays that order through Alipay. Closing the result must also close the
 * introduction, and reopening it must show the renewal label and an expiry thirty days ahead.
 */
package com.branetix.extramessage.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.branetix.extramessage.BehindLicenceCheck;
import com.branetix.extramessage.view.activity.story.FeedActivity;
import com.branetix.extramessage.view.activity.story.PayStatusActivity;
import com.branetix.extramessage.view.activity.story.SubscriptionIntroductionActivity;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MonthCardTest extends BehindLicenceCheck {

    private SubscriptionIntroductionActivity introduction() {
        signIn();
        Activity from = host();
        SubscriptionIntroductionActivity.launch(from);
        return next(from, SubscriptionIntroductionActivity.class);
    }

    @Test
    public void theIntroductionShowsTheCardAndSubscribeOrdersIt() {
        SubscriptionIntroductionActivity introduction = introduction();
        waitForText(introduction, "30.00");
        // The name is the profile name that the QQ sign-in gives this user.
        assertNotNull(find(introduction, "QQ user"));
        assertNotNull(find(introduction, "全部故事免费畅玩"));

        click(introduction, "立即开通");
        FeedActivity feed = next(introduction, FeedActivity.class);
        waitForText(feed, "三十天内畅玩所有章节");
        List<JsonObject> orders = server.orders(token());
        // The first order of this token is the one the subscribe button created.
        assertEquals(203, orders.get(0).get("product_id").getAsInt());
        assertEquals("month_card", orders.get(0).get("order_type").getAsString());
    }

    @Test
    public void aPaidMonthCardOrderClosesTheIntroduction() {
        SubscriptionIntroductionActivity introduction = introduction();
        // The flag is set before ordering so that the Alipay pay task reports a paid result here;
        // PayResultTest shows the cancelled outcome when it is not set.
        com.alipay.sdk.app.PayTask.paidForTests = true;
        waitForText(introduction, "30.00");
        click(introduction, "立即开通");
        FeedActivity feed = next(introduction, FeedActivity.class);
        waitForText(feed, "合计：¥30.00");
        click(feed, "支付宝");
        click(feed, "立即支付");

        PayStatusActivity status = next(app, PayStatusActivity.class);
        click(status, "关闭");
        assertTrue(status.isFinishing());
        // The introduction screen must close together with the result, so the user does not return
        // to an offer they have just bought.
        assertTrue(introduction.isFinishing());

        Activity from = host();
        SubscriptionIntroductionActivity.launch(from);
        SubscriptionIntroductionActivity member = next(from, SubscriptionIntroductionActivity.class);
        waitForText(member, "立即续费");
        // Thirty days in milliseconds is 30 × 24 × 3600 × 1000 = 2,592,000,000, which is above the
        // int maximum of 2,147,483,647. The L suffix keeps the product in long arithmetic. The
        // date uses the default time zone of the test run.
        String end = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 30L * 24 * 3600 * 1000));
        assertNotNull(find(member, "有效期至" + end));
    }
}
