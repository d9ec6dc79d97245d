package com.branetix.extramessage.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.branetix.extramessage.AppContext;
import com.branetix.extramessage.BehindLicenceCheck;
import com.branetix.extramessage.R;
import com.branetix.extramessage.model.manager.SoundManager;
import com.branetix.extramessage.utils.ShareHelper;
import com.branetix.extramessage.view.activity.HomeActivity;
import com.branetix.extramessage.view.activity.VideoLogoActivity;
import com.branetix.extramessage.view.activity.WebDetailActivity;
import com.branetix.extramessage.view.dialog.AlertBuilderDialog;
import com.branetix.extramessage.view.dialog.MessageDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import gameserver.GameServer;

/** The settings tab of the home screen, opened from the drawer as the app does, and the share sheet. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class SettingsAndShareTest {
    private GameServer server;
    private AppContext app;
    private ActivityController<HomeActivity> home;

    @Before
    public void setUp() {
        server = GameServer.start();
        app = BehindLicenceCheck.enter();
        openSettings();
    }

    @After
    public void tearDown() {
        home.pause().stop().destroy();
        server.shutdown();
    }

    @Test
    public void soundSwitchesTurnSoundOffAndStayOff() {
        assertTrue(switchOf("音效").isChecked());
        switchOf("音效").performClick();
        switchOf("音乐").performClick();
        assertFalse(SoundManager.getInstance().isButtonMusicEnabled());
        assertFalse(SoundManager.getInstance().isBackgroundMusicEnabled());

        home.pause().stop().destroy();
        openSettings();
        assertFalse(switchOf("音效").isChecked());
        assertFalse(switchOf("音乐").isChecked());
    }

    @Test
    public void feedbackAsksForTheFeedbackScreen() {
        click(screen(), "意见反馈");
        assertEquals(1, ShadowLog.getLogsForTag("FeedbackAPI").size());
    }

    @Test
    public void guideOpensTheGuidePage() {
        click(screen(), "游戏指南");
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(WebDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("guide", next.getStringExtra("url_type"));
        assertEquals("https://api.game-server.example/api/guide", next.getStringExtra("url_url"));
    }

    @Test
    public void recommendSharesTheAppLinkToWeChat() {
        click(screen(), "推荐给好友");
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof AlertBuilderDialog);
        for (String platform : new String[]{"QQ好友", "QQ空间", "微博", "微信好友", "朋友圈", "Facebook"}) {
            assertNotNull(platform, find(sheet.getWindow().getDecorView(), platform));
        }
        click(sheet.getWindow().getDecorView(), "微信好友");
        HashMap<String, Object> shared = ShareSDK.getPlatform(Wechat.NAME).getLastShare();
        assertEquals("异次元通讯", shared.get("title"));
        assertEquals(app.getString(R.string.share_message), shared.get("text"));
        assertEquals("https://share.example/app", shared.get("url"));
        // no image of its own: the launcher icon goes along
        assertTrue(shared.get("imageData") instanceof Bitmap);
        assertFalse(sheet.isShowing());
    }

    @Test
    public void weiboTextCarriesTheTagAndTheLink() {
        click(screen(), "推荐给好友");
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "微博");
        assertEquals(app.getString(R.string.share_message) + " #异次元通讯#https://share.example/app",
                ShareSDK.getPlatform(SinaWeibo.NAME).getLastShare().get("text"));
    }

    @Test
    public void versionRowShowsTheVersionAndStartAnimationReplaysTheLogo() {
        assertNotNull(find(screen(), "v6.0.9"));
        click(screen(), "开场动画");
        assertEquals(VideoLogoActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void versionUpdateSaysLatestThenOffersTheNewerRelease() {
        // the first tap shows the version last heard (maybe at start), a later tap asks the server again
        tapVersionAndWait();
        tapVersionAndWait();
        assertEquals(app.getString(R.string.already_latest), toastText());

        server.setAppVersion(89);
        tapVersionAndWait();
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer instanceof MessageDialog);
        assertNotNull(find(offer.getWindow().getDecorView(), app.getString(R.string.new_version_content)));
        // the app keeps the last version heard: back to the data's 88 for the tests that follow
        server.setAppVersion(88);
        tapVersionAndWait();
    }

    @Test
    public void imageShareSendsThePictureWithThePlatformCaptions() {
        String picture = new File(app.getCacheDir(), "card.jpg").getAbsolutePath();
        // as the photo preview and the dictionary card open it
        new AlertBuilderDialog(home.get()).setTitle(picture, false).show();
        idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        click(sheet.getWindow().getDecorView(), "微信好友");
        HashMap<String, Object> shared = ShareSDK.getPlatform(Wechat.NAME).getLastShare();
        assertEquals(picture, shared.get("imagePath"));
        assertEquals("标题", shared.get("title"));
        assertEquals("内容", shared.get("text"));
        assertFalse(sheet.isShowing());
    }

    @Test
    public void titlesPast30CharactersAreCut() {
        String title = "一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十";
        new ShareHelper.Builder().setPlatform(QQ.NAME).setTitle(title).build().build().show(home.get());
        assertEquals(title, ShareSDK.getPlatform(QQ.NAME).getLastShare().get("title"));
        new ShareHelper.Builder().setPlatform(QQ.NAME).setTitle(title + "!").build().build().show(home.get());
        assertEquals(title.substring(0, 25) + "…", ShareSDK.getPlatform(QQ.NAME).getLastShare().get("title"));
    }

    private void openSettings() {
        home = Robolectric.buildActivity(HomeActivity.class, new Intent(app, HomeActivity.class)).setup();
        idle();
        click(screen(), "菜单");
        List<View> entries = new ArrayList<>();
        findAll(screen(), "设置", entries);
        entries.get(entries.size() - 1).performClick();
        idle();
    }

    private void tapVersionAndWait() {
        int reactions = ShadowToast.shownToastCount() + ShadowDialog.getShownDialogs().size();
        click(screen(), "版本更新");
        long end = System.currentTimeMillis() + 5000;
        while (ShadowToast.shownToastCount() + ShadowDialog.getShownDialogs().size() == reactions) {
            assertTrue("no answer", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    private static String toastText() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_status)).getText().toString();
    }

    private View screen() {
        return home.get().getWindow().getDecorView();
    }

    private CompoundButton switchOf(String title) {
        ViewGroup row = (ViewGroup) find(screen(), title).getParent();
        return (CompoundButton) row.getChildAt(1);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    static void click(View root, String text) {
        View view = find(root, text);
        assertNotNull(text, view);
        // a tap lands on the nearest clickable view around the text
        while (!view.isClickable()) view = (View) view.getParent();
        view.performClick();
        idle();
    }

    static void findAll(View v, String text, List<View> out) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) out.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) findAll(((ViewGroup) v).getChildAt(i), text, out);
    }

    static View find(View root, String text) {
        List<View> found = new ArrayList<>();
        findAll(root, text, found);
        return found.isEmpty() ? null : found.get(0);
    }
}
