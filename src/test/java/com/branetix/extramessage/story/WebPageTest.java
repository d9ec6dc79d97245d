/*
 * Opens the in-app web screen from a host activity with a type and an address, and checks how each
 * type behaves. A url page loads with the session token filled into its address, yet shares the
 * unfilled address. A gift page built from the first banner shows the gift's title and a button to
 * the feed purchase screen. A long press on an image of a content page saves that image into the
 * app's folder and the media store.
 */
package com.branetix.extramessage.story;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.branetix.extramessage.BehindLicenceCheck;
import com.branetix.extramessage.R;
import com.branetix.extramessage.api.repository.BannerRepository;
import com.branetix.extramessage.entity.response.BannerItemEntity;
import com.branetix.extramessage.view.activity.WebDetailActivity;
import com.branetix.extramessage.view.activity.story.FeedActivity;
import com.branetix.extramessage.view.dialog.AlertBuilderDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.galvafen.utils.util.gson.Gsons;

/** A web page in the app. */
public class WebPageTest extends BehindLicenceCheck {

    @Before
    public void setUp() {
        signIn();
    }

    /**
     * Static and package-visible; returns the web screen started from the host activity.
     */
    static Activity open(String type, String url) {
        Activity host = host();
        WebDetailActivity.start(host, type, url);
        return next(host, WebDetailActivity.class);
    }

    @Test
    public void aUrlPageGetsTheTokenInItsAddressAndOffersToShareTheAddressAsGiven() {
        // {token} is a placeholder that the screen replaces with the session token before loading
        // the page.
        String url = server.url().replace("api/", "pages/news.html?token={token}");
        Activity page = open("url", url);
        WebView web = page.findViewById(R.id.web_view);
        assertEquals(url.replace("{token}", token()), shadowOf(web).getLastLoadedUrl());
        // The user agent is expected to end with the app's marker word, spaces included.
        assertTrue(web.getSettings().getUserAgentString().endsWith(" yiciyuan "));
        assertEquals(View.GONE, page.findViewById(R.id.gift_button).getVisibility());

        List<ImageView> icons = images(page.findViewById(R.id.toolbar_container));
        // The share action is taken as the last image in the toolbar, and idle lets the dialog
        // show.
        icons.get(icons.size() - 1).performClick();
        idle();
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share instanceof AlertBuilderDialog && share.isShowing());
        // sharing to QQ carries the address with its placeholder, not the token
        click(share, "QQ好友");
        assertEquals(url, shadowOf(page).getNextStartedActivity().getStringExtra("titleUrl"));
    }

    @Test
    public void aGiftBannerPageIsTitledWithTheGiftAndItsButtonOpensThePurchase() throws Exception {
        final List<BannerItemEntity> banners = new ArrayList<>();
        BannerRepository.getInstance().fetchBanners().subscribe(banners::addAll);
        // Banners load asynchronously, so the test waits for them before serialising the first one
        // to JSON, which the gift type takes as its url argument.
        waitFor(() -> !banners.isEmpty());
        Activity page = open("gift", Gsons.toJson(banners.get(0)));
        assertEquals(server.url().replace("api/", "pages/gift.html"), shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
        assertEquals(Arrays.asList("Miko的礼物", "领取礼包"), texts(page));

        click(page, "领取礼包");
        Intent feed = shadowOf(page).getNextStartedActivity();
        assertEquals(FeedActivity.class.getName(), feed.getComponent().getClassName());
        // The gift opens the feed screen with id 301 as data and the flag gift, in the same way as
        // the package entry of the detail page.
        assertEquals("301", feed.getStringExtra("data"));
        assertEquals("gift", feed.getStringExtra("flag"));
    }

    /** Long-pressing an image of the page saves it with the watermark. */
    @Test
    public void longPressingAnImageOfThePageSavesIt() throws Exception {
        // Collects the media store rows inserted during the test; the save is checked through the
        // first of them.
        List<ContentValues> inserted = mediaStore();
        Activity page = open("content", server.url().replace("api/", "pages/content.html"));
        WebView web = page.findViewById(R.id.web_view);
        String image = server.url().replace("api/", "img/page_content.png");
        // An image-type hit test result tells the screen's long-press listener what was pressed
        // and where the image lives.
        shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, image));
        // WebView hands a long press to its engine, which Robolectric lacks: the page's listener takes it
        assertTrue(shadowOf(web).getOnLongClickListener().onLongClick(web));
        idle();
        Dialog save = ShadowDialog.getLatestDialog();
        assertEquals(Arrays.asList("保存", "取消"), texts(save));

        click(save, "保存");
        // Choosing save closes the dialog at once, while the download and the insert finish later,
        // hence the waits.
        assertFalse(save.isShowing());
        final File folder = new File(Environment.getExternalStorageDirectory(), "yiciyuan");
        waitFor(() -> !inserted.isEmpty());
        File saved = new File(inserted.get(0).getAsString(MediaStore.Images.Media.DATA));
        assertEquals(folder, saved.getParentFile());
        // The saved file must sit directly in the app's folder on external storage and be
        // non-empty, and the image must have been fetched from the server.
        assertTrue(saved.length() > 0);
        assertTrue(server.requests().contains("GET /img/page_content.png"));
        waitFor(() -> "保存成功".equals(toast()));
    }
}
