package com.branetix.extramessage.purchase;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.branetix.extramessage.cache.ChatArchiveManager;
import com.branetix.extramessage.cache.PhotoCache;
import com.branetix.extramessage.view.activity.story.FeedActivity;
import com.branetix.extramessage.view.activity.story.FeedEvaluateActivity;
import com.branetix.extramessage.view.activity.story.PayStatusActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayResultTest extends PurchaseTestBase {

    @Test
    public void aPaidOrderClearsThePhotoCacheAndTheResultOffersTheEvaluation() {
        signIn();
        PhotoCache photos = ChatArchiveManager.getInstance().getPhotoCache();
        photos.refresh();
        waitUntil(() -> !photos.getPhotos().isEmpty());
        com.alipay.sdk.app.PayTask.paidForTests = true;

        Activity from = from();
        FeedActivity.launch(from, "201", "package");
        FeedActivity feed = startNext(from, FeedActivity.class);
        waitForText(root(feed), "合计：¥6.00");
        click(root(feed), "支付宝");
        click(root(feed), "立即支付");

        PayStatusActivity status = start(PayStatusActivity.class, waitForNext(app));
        assertTrue(feed.isFinishing());
        assertTrue(photos.getPhotos().isEmpty());
        waitForText(root(status), "异次元通讯 第一章");
        click(root(status), "投喂评论");
        startNext(status, FeedEvaluateActivity.class);
        assertTrue(status.isFinishing());
    }

    @Test
    public void theUnpaidChannelShowsTheFailureAndRepurchaseClosesOnlyTheResult() {
        signIn();
        Activity from = from();
        FeedActivity.launch(from, "211", "package");
        FeedActivity feed = startNext(from, FeedActivity.class);
        waitForText(root(feed), "合计：¥12.00");
        click(root(feed), "支付宝");
        click(root(feed), "立即支付");

        PayStatusActivity status = start(PayStatusActivity.class, waitForNext(app));
        waitForText(root(status), "支付已取消");
        click(root(status), "再次投喂");
        assertTrue(status.isFinishing());
        assertFalse(feed.isFinishing());
    }
}
