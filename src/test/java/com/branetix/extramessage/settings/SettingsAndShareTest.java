/*
 * Each test starts with HomeActivity launched and its settings tab open, and keeps the controller
 * so that a test can destroy and relaunch the screen. The tests tap settings rows and check what
 * each one starts: the feedback log entry, the guide page, the logo video, the update offer and
 * the installer. They also check the share sheet's platform intents with their title, text, link
 * and image. The last test checks the 30-character title cut in ShareHelper. Every test runs at
 * the h800dp screen height given by @Config.
 */
package com.branetix.extramessage.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CompoundButton;

import com.branetix.extramessage.BehindLicenceCheck;
import com.branetix.extramessage.R;
import com.branetix.extramessage.model.manager.SoundManager;
import com.branetix.extramessage.utils.ShareHelper;
import com.branetix.extramessage.view.activity.HomeActivity;
import com.branetix.extramessage.view.activity.VideoLogoActivity;
import com.branetix.extramessage.view.activity.WebDetailActivity;
import com.branetix.extramessage.view.dialog.AlertBuilderDialog;
import com.branetix.extramessage.view.dialog.MessageDialog;
import com.liulishuo.okdownload.OkDownloadProvider;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import cn.sharesdk.tencent.qq.QQ;

/** The settings tab of the home screen, opened from the drawer as the app does, and the share sheet. */
@Config(qualifiers = "h800dp")
public class SettingsAndShareTest extends BehindLicenceCheck {
    /**
     * This is replaced on each openSettings call, so after a relaunch it points at the new
     * activity.
     */
    private ActivityController<HomeActivity> home;

    @Before
    public void setUp() {
        openSettings();
    }

    @Test
    public void soundSwitchesTurnSoundOffAndStayOff() {
        // Sound effects start switched on.
        assertTrue(switchOf("音效").isChecked());
        switchOf("音效").performClick();
        switchOf("音乐").performClick();
        assertFalse(SoundManager.getInstance().isButtonMusicEnabled());
        assertFalse(SoundManager.getInstance().isBackgroundMusicEnabled());

        // The activity is torn down fully and relaunched; the switches still read off, so the
        // choice is stored outside the activity.
        home.pause().stop().destroy();
        openSettings();
        assertFalse(switchOf("音效").isChecked());
        assertFalse(switchOf("音乐").isChecked());
    }

    @Test
    public void feedbackAsksForTheFeedbackScreen() {
        click(home.get(), "意见反馈");
        // The feedback screen is requested through the FeedbackAPI log tag, and exactly one entry
        // there means one request.
        assertEquals(1, ShadowLog.getLogsForTag("FeedbackAPI").size());
    }

    @Test
    public void guideOpensTheGuidePage() {
        click(home.get(), "游戏指南");
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(WebDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("guide", next.getStringExtra("url_type"));
        // The recorded intent is not started on its own, so it is launched here to check which
        // address the page loads.
        WebDetailActivity page = launch(WebDetailActivity.class, next).get();
        // The url_type guide resolves to the server's base url with guide appended.
        assertEquals(server.url() + "guide", shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void recommendSharesTheAppLinkToWeChat() {
        click(home.get(), "推荐给好友");
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof AlertBuilderDialog);
        // All six platforms must be on the sheet before one is picked.
        for (String platform : new String[]{"QQ好友", "QQ空间", "微博", "微信好友", "朋友圈", "Facebook"}) {
            assertNotNull(platform, find(sheet, platform));
        }
        click(sheet, "微信好友");
        // The share for the chosen platform is started from the home activity, so its extras are
        // read from that activity's started intents.
        Intent shared = shadowOf(home.get()).getNextStartedActivity();
        assertEquals("异次元通讯", shared.getStringExtra("title"));
        assertEquals(app.getString(R.string.share_message), shared.getStringExtra("text"));
        assertEquals("https://share.example/app", shared.getStringExtra("url"));
        // no image of its own: the launcher icon goes along
        assertTrue(shared.getParcelableExtra("imageData") instanceof Bitmap);
        // Picking a platform dismisses the sheet.
        assertFalse(sheet.isShowing());
    }

    @Test
    public void weiboTextCarriesTheTagAndTheLink() {
        click(home.get(), "推荐给好友");
        click(ShadowDialog.getLatestDialog(), "微博");
        // The Weibo text is the share message, then a space, the tag between # signs and the link
        // with no space before it.
        assertEquals(app.getString(R.string.share_message) + " #异次元通讯#https://share.example/app",
                shadowOf(home.get()).getNextStartedActivity().getStringExtra("text"));
    }

    @Test
    public void versionRowShowsTheVersionAndStartAnimationReplaysTheLogo() {
        assertNotNull(find(home.get(), "v6.0.9"));
        click(home.get(), "开场动画");
        assertEquals(VideoLogoActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void versionUpdateSaysLatestThenOffersTheNewerRelease() {
        // the first tap shows the version last heard (maybe at start), a later tap asks the server again
        tapVersionAndWait();
        tapVersionAndWait();
        assertEquals(app.getString(R.string.already_latest), toast());

        // 89 is above the 88 the server data reports otherwise, so the next check finds a newer
        // release.
        server.setAppVersion(89);
        tapVersionAndWait();
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer instanceof MessageDialog);
        assertNotNull(find(offer, app.getString(R.string.new_version_content)));
        // the download (a HEAD first, then the file on the same connection) ends in the installer;
        // the system creates the manifest's providers at start, Robolectric when asked, and a
        // device has free space
        Robolectric.setupContentProvider(OkDownloadProvider.class, "com.branetix.extramessage.com.liulishuo.okdownload");
        // The root is registered with 1000 blocks in all, 1000 free and 1000 available, so the
        // space check before the download passes.
        ShadowStatFs.registerStats("/", 1000, 1000, 1000);
        click(offer, app.getString(R.string.confirm));
        Intent[] install = new Intent[1];
        waitFor(() -> (install[0] = shadowOf(app).getNextStartedActivity()) != null);
        // The started intent carries the APK MIME type, which is what opens the package installer.
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // the app keeps the last version heard: back to the data's 88 for the tests that follow
        server.setAppVersion(88);
        // The app asks again, and waiting for its reaction makes it store 88 before this test
        // ends.
        tapVersionAndWait();
    }

    @Test
    public void imageShareSendsThePictureWithThePlatformCaptions() {
        // File only builds a path here; the picture is never written, and the test checks only
        // that the path reaches the share intent.
        String picture = new File(app.getCacheDir(), "card.jpg").getAbsolutePath();
        // as the photo preview and the dictionary card open it
        new AlertBuilderDialog(home.get()).setTitle(picture, false).show();
        // Letting the main looper run shows the dialog and its sheet before it is read.
        idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        click(sheet, "微信好友");
        Intent shared = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(picture, shared.getStringExtra("imagePath"));
        assertEquals("标题", shared.getStringExtra("title"));
        assertEquals("内容", shared.getStringExtra("text"));
        assertFalse(sheet.isShowing());
        // A share that goes through is confirmed with a toast.
        assertEquals("分享成功", toast());
    }

    @Test
    public void titlesPast30CharactersAreCut() {
        // Ten characters repeated three times make exactly 30, which passes unchanged.
        String title = "一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十";
        new ShareHelper.Builder().setPlatform(QQ.NAME).setTitle(title).build().build().show(home.get());
        assertEquals(title, shadowOf(home.get()).getNextStartedActivity().getStringExtra("title"));
        new ShareHelper.Builder().setPlatform(QQ.NAME).setTitle(title + "!").build().build().show(home.get());
        // With the added mark the title is 31 characters, so it is cut to its first 25 followed by
        // an ellipsis, 26 characters in all.
        assertEquals(title.substring(0, 25) + "…", shadowOf(home.get()).getNextStartedActivity().getStringExtra("title"));
    }

    private void openSettings() {
        home = launch(HomeActivity.class, new Intent(app, HomeActivity.class));
        openTab(home.get(), "设置");
    }

    private void tapVersionAndWait() {
        // The count of toasts plus shown dialogs before the tap is the baseline; any new toast or
        // dialog changes the sum and ends the wait.
        int reactions = ShadowToast.shownToastCount() + ShadowDialog.getShownDialogs().size();
        click(home.get(), "版本更新");
        waitFor(() -> ShadowToast.shownToastCount() + ShadowDialog.getShownDialogs().size() != reactions);
    }

    private CompoundButton switchOf(String title) {
        // The switch must be the second child of the row that holds the title; a change to the
        // row's layout breaks this lookup.
        ViewGroup row = (ViewGroup) find(home.get(), title).getParent();
        return (CompoundButton) row.getChildAt(1);
    }
}
