/*
 * A logged-out user starts a package purchase from the home screen's sheet. A login dialog
 * replaces the sheet, and signing in with QQ leads on to the order screen. The server must then
 * hold one package order for product 201. Paying with the preselected WeChat method only reports
 * that the app is missing and leaves the screen open.
 */
package com.branetix.extramessage.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.branetix.extramessage.BehindLicenceCheck;
import com.branetix.extramessage.R;
import com.branetix.extramessage.model.manager.UserManager;
import com.branetix.extramessage.view.activity.HomeActivity;
import com.branetix.extramessage.view.activity.story.FeedActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

public class BuyPackageTest extends BehindLicenceCheck {

    @Test
    public void aLoggedOutBuyerLogsInFirstThenTheOrderIsShownWithItsPayMethods() {
        Activity from = host();
        HomeActivity.start(from);
        HomeActivity home = next(from, HomeActivity.class);
        click(home, "投喂");
        Dialog sheet = ShadowDialog.getLatestDialog();
        click(sheet, "第一章 支持包");

        Dialog login = ShadowDialog.getLatestDialog();
        // A different latest dialog shows that the click opened the login instead of leaving the
        // sheet on top.
        assertNotSame(sheet, login);
        // the login dialog, at the size its code gives it, shows the platforms' names
        for (String platform : new String[]{"QQ", "微信", "微博"}) {
            // A positive height means the label was laid out at the dialog's size, not only
            // present in the view tree.
            assertTrue(platform, find(login, platform).getHeight() > 0);
        }
        // performClick returns true only when a click listener ran, so this also checks that the
        // QQ icon is wired.
        assertTrue(login.findViewById(R.id.iv_qq).performClick());
        FeedActivity feed = next(home, FeedActivity.class);
        assertTrue(UserManager.getInstance().isLoggedIn());

        waitForText(feed, "支持第一章，获得一枚头像框");
        waitForText(feed, "合计：¥6.00");
        // Orders are looked up by the token that the sign-in just obtained, so exactly one order
        // means the login did not drop or repeat the purchase.
        List<JsonObject> orders = server.orders(token());
        assertEquals(1, orders.size());
        assertEquals(201, orders.get(0).get("product_id").getAsInt());
        assertEquals("package", orders.get(0).get("order_type").getAsString());

        // WeChat is chosen first; the WeChat app is not installed here
        click(feed, "立即支付");
        waitFor(() -> "未安装微信".equals(toast()));
        // Without WeChat installed, the failure is only a toast and the order screen stays open
        // for another method.
        assertFalse(feed.isFinishing());
    }
}
