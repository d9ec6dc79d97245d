/*
 * Both tests sign in, open the order screen for a package and pay with Alipay. When the pay task
 * reports success, the order screen closes, the photo cache is cleared and the result screen names
 * the chapter and offers the evaluation. For product 211, without that flag, the result reports
 * the cancellation, and buying again closes only the result.
 */
package com.branetix.extramessage.purchase;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.branetix.extramessage.BehindLicenceCheck;
import com.branetix.extramessage.cache.ChatArchiveManager;
import com.branetix.extramessage.cache.PhotoCache;
import com.branetix.extramessage.view.activity.story.FeedActivity;
import com.branetix.extramessage.view.activity.story.FeedEvaluateActivity;
import com.branetix.extramessage.view.activity.story.PayStatusActivity;

import org.junit.Test;

public class PayResultTest extends BehindLicenceCheck {

    @Test
    public void aPaidOrderClearsThePhotoCacheAndTheResultOffersTheEvaluation() {
        signIn();
        PhotoCache photos = ChatArchiveManager.getInstance().getPhotoCache();
        // The cache is filled first so that its emptying after payment can be observed.
        photos.refresh();
        waitFor(() -> !photos.getPhotos().isEmpty());
        com.alipay.sdk.app.PayTask.paidForTests = true;

        Activity from = host();
        FeedActivity.launch(from, "201", "package");
        FeedActivity feed = next(from, FeedActivity.class);
        waitForText(feed, "合计：¥6.00");
        click(feed, "支付宝");
        click(feed, "立即支付");

        PayStatusActivity status = next(app, PayStatusActivity.class);
        // By the time the result screen exists, the order screen has finished and the photos have
        // been dropped.
        assertTrue(feed.isFinishing());
        assertTrue(photos.getPhotos().isEmpty());
        waitForText(status, "异次元通讯 第一章");
        click(status, "投喂评论");
        next(status, FeedEvaluateActivity.class);
        // Opening the evaluation replaces the result screen instead of stacking on it.
        assertTrue(status.isFinishing());
    }

    @Test
    public void theUnpaidChannelShowsTheFailureAndRepurchaseClosesOnlyTheResult() {
        signIn();
        Activity from = host();
        // No paid flag is set in this test, and the expected result for this order is the
        // cancelled one.
        FeedActivity.launch(from, "211", "package");
        FeedActivity feed = next(from, FeedActivity.class);
        waitForText(feed, "合计：¥12.00");
        click(feed, "支付宝");
        click(feed, "立即支付");

        PayStatusActivity status = next(app, PayStatusActivity.class);
        waitForText(status, "支付已取消");
        click(status, "再次投喂");
        assertTrue(status.isFinishing());
        // Buying again only closes the result; the still-open order screen is where the user
        // retries.
        assertFalse(feed.isFinishing());
    }
}
