package com.branetix.extramessage.story;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.branetix.extramessage.BehindLicenceCheck;
import com.branetix.extramessage.R;
import com.branetix.extramessage.api.repository.BannerRepository;
import com.branetix.extramessage.entity.response.BannerItemEntity;
import com.branetix.extramessage.model.User;
import com.branetix.extramessage.model.manager.UserManager;
import com.branetix.extramessage.view.activity.WebDetailActivity;
import com.branetix.extramessage.view.activity.story.FeedActivity;
import com.branetix.extramessage.view.dialog.AlertBuilderDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import gameserver.GameServer;
import io.galvafen.utils.util.gson.Gsons;

/** N1: a web page in the app. */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {
    private GameServer server;
    private String token;

    @Before
    public void setUp() {
        server = GameServer.start();
        BehindLicenceCheck.enter();
        token = server.issueToken();
        UserManager.getInstance().setServerToken(token);
        UserManager.getInstance().setUser(new User().setGrantType("qq"));
    }

    @After
    public void tearDown() {
        UserManager.getInstance().logout();
        server.shutdown();
    }

    static Activity open(String type, String url) {
        Activity host = Screens.host();
        WebDetailActivity.start(host, type, url);
        return Screens.start(WebDetailActivity.class, shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void aUrlPageGetsTheTokenInItsAddressAndOffersToShareTheAddressAsGiven() {
        String url = server.url().replace("api/", "pages/news.html?token={token}");
        Activity page = open("url", url);
        WebView web = page.findViewById(R.id.web_view);
        assertEquals(url.replace("{token}", token), shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getUserAgentString().endsWith(" yiciyuan "));
        assertEquals(View.GONE, page.findViewById(R.id.gift_button).getVisibility());

        List<ImageView> icons = Screens.images(page.findViewById(R.id.toolbar_container));
        icons.get(icons.size() - 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share instanceof AlertBuilderDialog && share.isShowing());
        // sharing to QQ carries the address with its placeholder, not the token
        Screens.click(share.getWindow().getDecorView(), "QQ好友");
        assertEquals(url, ShareSDK.getPlatform(QQ.NAME).getLastShare().get("titleUrl"));
    }

    @Test
    public void aGiftBannerPageIsTitledWithTheGiftAndItsButtonOpensThePurchase() throws Exception {
        final List<BannerItemEntity> banners = new ArrayList<>();
        BannerRepository.getInstance().fetchBanners().subscribe(banners::addAll);
        Screens.waitFor(() -> !banners.isEmpty());
        Activity page = open("gift", Gsons.toJson(banners.get(0)));
        assertEquals(server.url().replace("api/", "pages/gift.html"), shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
        assertEquals(Arrays.asList("Miko的礼物", "领取礼包"), Screens.texts(page.getWindow().getDecorView()));

        Screens.click(page, "领取礼包");
        Intent feed = shadowOf(page).getNextStartedActivity();
        assertEquals(FeedActivity.class.getName(), feed.getComponent().getClassName());
        assertEquals("301", feed.getStringExtra("data"));
        assertEquals("gift", feed.getStringExtra("flag"));
    }

    /** The device's media store as an app targeting SDK 28 has it (Robolectric's refuses "_data"). */
    public static class MediaStore28 extends ContentProvider {
        static final List<ContentValues> inserted = new ArrayList<>();

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { inserted.add(values); return Uri.withAppendedPath(uri, "" + inserted.size()); }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** F6: long-pressing an image of the page saves it with the watermark. */
    @Test
    public void longPressingAnImageOfThePageSavesIt() throws Exception {
        Robolectric.buildContentProvider(MediaStore28.class).create(MediaStore.AUTHORITY);
        Activity page = open("content", server.url().replace("api/", "pages/content.html"));
        WebView web = page.findViewById(R.id.web_view);
        String image = server.url().replace("api/", "img/page_content.png");
        shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, image));
        // WebView hands a long press to its engine, which Robolectric lacks: the page's listener takes it
        assertTrue(shadowOf(web).getOnLongClickListener().onLongClick(web));
        shadowOf(Looper.getMainLooper()).idle();
        Dialog save = ShadowDialog.getLatestDialog();
        assertEquals(Arrays.asList("保存", "取消"), Screens.texts(save.getWindow().getDecorView()));

        Screens.click(save.getWindow().getDecorView(), "保存");
        assertFalse(save.isShowing());
        final File folder = new File(Environment.getExternalStorageDirectory(), "yiciyuan");
        Screens.waitFor(() -> !MediaStore28.inserted.isEmpty());
        File saved = new File(MediaStore28.inserted.get(0).getAsString(MediaStore.Images.Media.DATA));
        assertEquals(folder, saved.getParentFile());
        assertTrue(saved.length() > 0);
        assertTrue(server.requests().contains("GET /img/page_content.png"));
    }
}
