/*
 * Walks the older settings screens, opened through ActivityLauncher or the chat's title menu, and
 * checks what each row changes: preferences, music playback, the story language, the account, and
 * the screens or intents it starts. popup is overridden to idle first, so the popup window is in
 * place before it is read. signIn is shared by the logout tests: a guest signs in through the
 * gift-code row's login popup, and the helper then expects the exchange screen.
 * logOutWithThePlayersData builds a signed-in player with dictionary words and diary entries, then
 * confirms the logout. It takes a hook that runs just before the logout, so one test can end the
 * session elsewhere first.
 */
package com.branetix.extramessage.old.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.VideoView;

import com.branetix.extramessage.OldGeneration;
import com.branetix.extramessage.R;
import com.branetix.extramessage.busevents.ChangeChapterEvent;
import com.branetix.extramessage.chapter.GameSelectActivity;
import com.branetix.extramessage.chat.ChatActivity;
import com.branetix.extramessage.define.PreferenceHelper;
import com.branetix.extramessage.gift.GiftCodeExchangeActivity;
import com.branetix.extramessage.helper.DialogActivityHelper;
import com.branetix.extramessage.logo.VideoLogoActivity;
import com.branetix.extramessage.manager.DailyManager;
import com.branetix.extramessage.manager.DictionaryManager;
import com.branetix.extramessage.manager.GameManager;
import com.branetix.extramessage.manager.MusicManager;
import com.branetix.extramessage.network.QqLoginRequest;
import com.branetix.extramessage.newmodel.IMessage;
import com.branetix.extramessage.module.activity.WebViewActivity;
import com.branetix.extramessage.setting.CreatorTeamActivity;
import com.branetix.extramessage.setting.RecommendActivity;
import com.branetix.extramessage.setting.SettingActivity;
import com.branetix.extramessage.setting.SettingMoreActivity;
import com.branetix.extramessage.util.ActivityLauncher;
import com.branetix.extramessage.util.DeviceUtil;
import com.branetix.extramessage.util.ToolUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.Arrays;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

/**
 * The old settings: the chat menu (SettingView), SettingActivity and SettingMoreActivity as
 * ActivityLauncher opens them, and the screens they lead to.
 */
public class SettingScreensTest extends OldGeneration {

    @Override
    public View popup() {
        // The popups here show after posted work has run, so the looper is idled before the last
        // popup window is read.
        idle(400);
        return super.popup();
    }

    private SettingActivity openSettings(Activity from) {
        ActivityLauncher.startToSettingActivity(from);
        return next(from, SettingActivity.class);
    }

    private SettingMoreActivity openMoreSettings(Activity from) {
        ActivityLauncher.startToSettingMoreActivity(from);
        return next(from, SettingMoreActivity.class);
    }

    /** The gift-code row asks a guest to sign in (QQ), then opens the exchange screen. */
    private void signIn(SettingMoreActivity more) {
        click(more, "兑换礼品码");
        // A guest is asked to sign in first; the QQ button in that popup signs in against the test
        // server.
        popup().findViewById(R.id.login_qq).performClick();
        waitFor(() -> GameManager.INSTANCE.getAccount().hasLogin());
        // After the login, the row goes on to the exchange screen; the helper takes it and leaves
        // it open.
        next(more, GiftCodeExchangeActivity.class);
    }

    @Test
    public void musicAndSoundSwitchesFromTheChatMenuAndTheSettings() {
        // The music resource's duration is registered with the shadow media player so that the
        // player can load it under the test runner.
        DataSource bgm = DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.bgm);
        ShadowMediaPlayer.addMediaInfo(bgm, new ShadowMediaPlayer.MediaInfo(60000, 0));
        ChatActivity chat = openChat();
        // The second right title button opens the settings menu popup.
        chat.findViewById(R.id.iv_title_right2).performClick();
        View menu = popup();
        assertTrue(texts(menu).containsAll(Arrays.asList("背景音乐", "按键音效", "制作团队", "回到那一天")));
        View musicSwitch = menu.findViewById(R.id.siv_background_music);
        // Music starts on, so the first tap turns it off; the next two taps turn it on and off
        // again, checked on the music manager.
        musicSwitch.performClick();
        assertFalse(PreferenceHelper.getBoolean("background_music_on_off", true));
        musicSwitch.performClick();
        assertTrue(MusicManager.INSTANCE.isPlaying());
        musicSwitch.performClick();
        assertFalse(MusicManager.INSTANCE.isPlaying());
        menu.findViewById(R.id.siv_button_music).performClick();
        assertFalse(PreferenceHelper.getBoolean("button_music_on_off", true));

        SettingActivity settings = openSettings(chat);
        musicSwitch = settings.findViewById(R.id.siv_background_music);
        // The settings screen reads the preferences the menu wrote, so both switches show off.
        assertFalse(musicSwitch.isSelected());
        assertFalse(settings.findViewById(R.id.siv_button_music).isSelected());
        musicSwitch.performClick();
        // Switching music on from the settings writes the preference and starts playback.
        assertTrue(PreferenceHelper.getBoolean("background_music_on_off", false));
        assertTrue(MusicManager.INSTANCE.isPlaying());
        musicSwitch.performClick();
        assertFalse(MusicManager.INSTANCE.isPlaying());
    }

    @Test
    public void notificationSwitchIsKept() {
        SettingActivity settings = openSettings(host());
        // Notifications are on by default.
        assertTrue(settings.findViewById(R.id.tg_notification).isSelected());
        click(settings, "消息通知");
        assertFalse(PreferenceHelper.getBoolean("notification_on_off", true));
        settings.finish();
        // A fresh settings screen reads the saved preference, so the switch stays off.
        assertFalse(openSettings(host()).findViewById(R.id.tg_notification).isSelected());
    }

    @Test
    public void languagePickedIsTheStoryLanguage() {
        SettingActivity settings = openSettings(host());
        click(settings, "语言：简体中文");
        View picker = popup();
        click(picker, "English");
        // Picking a language in the picker changes nothing until OK is tapped.
        assertEquals(IMessage.Language.ZH_CN, GameManager.INSTANCE.getLanguage());
        click(picker, "OK");
        assertEquals(IMessage.Language.EN, GameManager.INSTANCE.getLanguage());
        // The row then shows the new language's name.
        waitForText(settings, "语言：English");
    }

    @Test
    public void productionTeamShowsTheCreatorsPage() {
        SettingActivity settings = openSettings(host());
        click(settings, "制作团队");
        CreatorTeamActivity team = next(settings, CreatorTeamActivity.class);
        assertTrue(texts(team).contains("制作团队"));
        // The background image is set some time after the screen is created, so the test waits for
        // it.
        waitFor(() -> ((ImageView) team.findViewById(R.id.iv_background)).getDrawable() != null);
    }

    @Test
    public void titleTapsShowAndCopyTheGuestId() {
        SettingActivity settings = openSettings(host());
        View title = settings.findViewById(R.id.tv_setting);
        // Two taps on the title reveal the guest id row.
        title.performClick();
        title.performClick();
        View id = waitForText(settings, DeviceUtil.getGuestIdentification());
        // A long press copies the id to the clipboard and hides the row again.
        id.performLongClick();
        assertEquals("已复制到剪贴板", toast());
        assertEquals(DeviceUtil.getGuestIdentification(), ToolUtil.getClipboardText(settings));
        assertEquals(View.GONE, id.getVisibility());

        SettingMoreActivity more = openMoreSettings(settings);
        // The more settings screen shows the channel and the version name.
        assertTrue(texts(more).containsAll(Arrays.asList("渠道: taptap", "V6.0.9")));
    }

    @Test
    public void updateCheckOffersANewerVersionElseSaysLatest() {
        SettingActivity settings = openSettings(host());
        // Storage is granted so the update check runs without a permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(settings, "检查更新");
        waitFor(() -> "当前已是最新版本".equals(toast()));

        // A higher version code on the test server makes the check offer an update through a
        // dialog activity.
        server.setAppVersion(89);
        click(settings, "检查更新");
        DialogActivityHelper update = next(settings, DialogActivityHelper.class);
        assertTrue(texts(update).toString().contains("发现新版本"));
    }

    @Test
    public void logoutFromTheSettingsEndsTheSession() {
        Activity from = host();
        signIn(openMoreSettings(from));
        SettingActivity settings = openSettings(from);
        click(settings, "退出登录");
        // The confirm dialog is found by the logout tip string.
        Dialog confirm = dialogWith(app.getString(R.string.dialog_loginout_tips));
        click(confirm, "退出登录");
        waitFor(() -> "已退出登录".equals(toast()));
        assertFalse(GameManager.INSTANCE.getAccount().hasLogin());
        // After the logout, the logout row is gone from the settings screen.
        assertNull(find(settings, "退出登录"));
    }

    /** A signed-in player with words and a diary, on the more settings from the chat; confirms the logout from its hidden row. */
    private void logOutWithThePlayersData(Runnable beforeLogout) {
        ChatActivity chat = openChat();
        EventBus.getDefault().post(new ChangeChapterEvent("2", true));
        waitForDialog("免费试玩结束");
        // Reaching chapter 2's paywall dialog has filled the dictionary and diary, giving the
        // logout tests data to clear or keep.
        assertFalse(DictionaryManager.getInstance().getWords().isEmpty());
        assertFalse(DailyManager.getInstance().getDailyList().isEmpty());
        chat.findViewById(R.id.fl_title_left).performClick();
        GameSelectActivity select = next(chat, GameSelectActivity.class);
        select.findViewById(R.id.iv_more).performClick();
        SettingMoreActivity more = next(select, SettingMoreActivity.class);
        signIn(more);
        // The sign-in gave the player a user id, which the clearing test expects to be emptied.
        assertFalse(TextUtils.isEmpty(GameManager.INSTANCE.getUserInfo().getUserid()));
        beforeLogout.run();

        // the first commit hides this row; its bound click still runs
        View row = more.findViewById(R.id.layout_login_out);
        assertEquals(View.GONE, row.getVisibility());
        row.performClick();
        click(dialogWith(app.getString(R.string.dialog_loginout_tips)), "退出登录");
    }

    @Test
    public void clearingDataOnLogoutEmptiesThePlayersData() {
        logOutWithThePlayersData(() -> { });
        // The success toast comes first; the clearing follows.
        waitFor(() -> "已退出登录".equals(toast()));
        // cleared on a worker thread
        waitFor(() -> TextUtils.isEmpty(GameManager.INSTANCE.getUserInfo().getUserid())
                && DictionaryManager.getInstance().getWords().isEmpty() && DailyManager.getInstance().getDailyList().isEmpty());
    }

    /** A logout that the server refuses (another sign-in ended the session) keeps the player signed in with their words and diary. */
    @Test
    public void aRefusedLogoutKeepsThePlayersData() {
        logOutWithThePlayersData(() -> {
            // A second QQ login for the same user, made outside the app's screens.
            new QqLoginRequest(ShareSDK.getPlatform(QQ.NAME).getDb().getUserId(), "elsewhere", "7776000").execute();
            // Two QQ logins are recorded, the app's own and this one; waiting makes sure the
            // second has finished before the logout is sent.
            waitFor(() -> server.requests().stream().filter(r -> r.startsWith("POST /api/login/qq")).count() == 2);
        });
        waitFor(() -> "退出登录失败，请稍后再试".equals(toast()));
        // Idles so that any late clearing would have happened before the data is checked.
        idle(500);
        assertTrue(GameManager.INSTANCE.getUserInfo().hasLogin());
        assertFalse(DictionaryManager.getInstance().getWords().isEmpty());
        assertFalse(DailyManager.getInstance().getDailyList().isEmpty());
    }

    @Test
    public void rowsOfTheMoreSettings() {
        SettingMoreActivity more = openMoreSettings(host());
        click(more, "意见反馈");
        // The feedback row only logs under its tag, and exactly one log line is expected.
        assertEquals(1, ShadowLog.getLogsForTag("FeedbackAPI").size());

        click(more, "参与讨论");
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The discussion row opens the app's market page, found by its package name.
        assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());

        click(more, "推荐给好友");
        // Recommending to friends starts a send intent.
        assertEquals(Intent.ACTION_SEND, shadowOf(app).getNextStartedActivity().getAction());

        click(more, "游戏指南");
        WebViewActivity guide = next(more, WebViewActivity.class);
        assertTrue(texts(guide).contains("异次元指南"));
        // The guide loads its page in the screen's web view.
        assertEquals("http://studio.example/qa", shadowOf((WebView) guide.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void recommendPageSendsToTheBrowser() {
        Activity from = host();
        ActivityLauncher.startToRecommendActivity(from);
        RecommendActivity recommend = next(from, RecommendActivity.class);
        assertTrue(texts(recommend).containsAll(Arrays.asList("推荐应用", "Ciyo", "下载")));
        // The download button hands the recommended app's page to the browser.
        click(recommend, "下载");
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://www.recommended-app.example/products#app", browser.getDataString());
    }

    @Test
    public void logoReplaysAndReturns() {
        SettingMoreActivity more = openMoreSettings(host());
        click(more, "开场动画");
        VideoLogoActivity logo = next(more, VideoLogoActivity.class);
        // The video's completion is fired by hand; the logo screen then closes and starts nothing
        // else.
        shadowOf((VideoView) logo.findViewById(R.id.video_logo)).getOnCompletionListener().onCompletion(null);
        waitFor(logo::isFinishing);
        assertNull(shadowOf(logo).getNextStartedActivity());
    }

    @Test
    public void storageRationaleAsksAgainOrGivesUp() {
        SettingMoreActivity more = openMoreSettings(host());
        // With the rationale flag set, the version row shows its rationale dialog before any
        // request.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        click(more, "版本信息");
        click(dialogWith("更新需要存储权限，请授予我们存储权限^_^"), "取消");
        // Cancelling shows a toast and requests nothing.
        assertEquals("拒绝存储权限将不能进行更新", toast());
        assertNull(shadowOf(more).getLastRequestedPermission());

        click(more, "版本信息");
        click(dialogWith("更新需要存储权限，请授予我们存储权限^_^"), "确定");
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(more).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The grant result is delivered by hand, as the system would after the user grants it; the
        // update check then runs and reports the latest version.
        more.onRequestPermissionsResult(shadowOf(more).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        waitFor(() -> "当前已是最新版本".equals(toast()));
    }
}
