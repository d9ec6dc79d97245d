package com.branetix.extramessage.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.branetix.extramessage.AppContext;
import com.branetix.extramessage.BehindLicenceCheck;
import com.branetix.extramessage.PreferenceHelper;
import com.branetix.extramessage.R;
import com.branetix.extramessage.entity.VersionEntity;
import com.branetix.extramessage.model.manager.AppUpdateManager;
import com.branetix.extramessage.model.manager.UserManager;
import com.branetix.extramessage.utils.JsonCache;
import com.branetix.extramessage.view.activity.HomeActivity;
import com.branetix.extramessage.view.activity.StartActivity;
import com.branetix.extramessage.view.activity.conversation.ConversationActivity;
import com.bumptech.glide.Glide;
import com.yanzhenjie.permission.PermissionActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import gameserver.GameServer;
import io.reactivex.disposables.Disposable;

/** Start screen: permissions, the system notice, the account, logins and the resource load (A5-A14). */
@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {
    private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
    private GameServer server;
    private AppContext app;
    private StartActivity start;
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void setUp() {
        server = GameServer.start();
        app = BehindLicenceCheck.enter();
        UserManager.getInstance().logout();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> screen : screens) {
            if (!screen.get().isDestroyed()) screen.pause().stop().destroy();
        }
        Glide.tearDown();
        UserManager.getInstance().logout();
        server.shutdown();
    }

    @Test
    public void startLoadsTheStoryResourcesAndOpensTheFirstConversation() {
        signIn();
        Intent next = pressStart();
        assertEquals(ConversationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(5, next.getIntExtra("npc_id", 0));
        assertTrue(server.requests().contains("GET /api/story/json/1"));
        assertTrue(server.requests().contains("GET /api/my/pictures"));
        assertTrue(server.requests().contains("GET /api/dictionaries"));
        assertEquals("1.0", JsonCache.get("resource_version", VersionEntity.class).getStoryVersion());
        assertFalse(PreferenceHelper.getBoolean("first_time", true));
    }

    @Test
    public void resourcesCachedAtTheSameVersionAreNotFetchedAgain() {
        signIn();
        pressStart();
        int before = server.requests().size();
        open();
        Intent next = pressStart();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        List<String> later = server.requests().subList(before, server.requests().size());
        assertTrue(later.contains("GET /api/story/resource_version?id=1"));
        assertFalse(later.contains("GET /api/story/json/1"));
    }

    @Test
    public void theSystemNoticeShowsOnceAndTheAccountCheckWaitsForIt() {
        String notice = "欢迎来到异次元通讯。本服务器是测试用的替身。";
        open();
        Dialog dialog = waitForDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains(notice));
        assertFalse(shown(R.id.login_type_container));
        click(dialog.getWindow().getDecorView(), app.getString(R.string.know));
        waitFor(() -> shown(R.id.login_type_container));
        assertEquals(notice, PreferenceHelper.getString("latest_notification", ""));

        open();
        waitFor(() -> shown(R.id.login_type_container));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void platformLoginReachesTheServerAndStoresTheToken() {
        signIn();
        assertEquals(3, ((ViewGroup) start.findViewById(R.id.login_type_container)).getChildCount());
        String token = UserManager.getInstance().getServerTokenObservable().get();
        assertEquals("qq", server.profile(token).get("grant_type").getAsString());
        assertTrue(server.requests().contains("GET /api/profile/index"));
        assertEquals("QQ user", UserManager.getInstance().getUserProperty().get().getName());
        assertFalse(shown(R.id.login_type_container));
    }

    @Test
    public void anEmptyPlatformUserIdFailsTheLogin() {
        openToLogin();
        ((ViewGroup) start.findViewById(R.id.login_type_container)).getChildAt(1).performClick();
        // the platform's account is gone before the platform answers: its user id reads empty
        ShareSDK.getPlatform(Wechat.NAME).removeAccount(true);
        waitFor(() -> app.getString(R.string.login_fail).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(server.requests().contains("POST /api/auth/oauth"));
        assertFalse(UserManager.getInstance().isLoggedIn());
        assertTrue(shown(R.id.login_type_container));
    }

    @Test
    public void aTouristSignsInFromTheHelpDialog() {
        openToLogin();
        click(start.getWindow().getDecorView(), app.getString(R.string.start_help));
        Dialog dialog = waitForDialog();
        click(dialog.getWindow().getDecorView(), app.getString(R.string.confirm));
        waitFor(() -> start.findViewById(R.id.start_button).isEnabled());
        String token = UserManager.getInstance().getServerTokenObservable().get();
        assertEquals("tourist", server.profile(token).get("grant_type").getAsString());
        assertEquals(app.getString(R.string.start_game), ((TextView) start.findViewById(R.id.start_button)).getText().toString());
    }

    @Test
    public void theSessionResumesOnTheNextStartWithoutSigningInAgain() {
        signIn();
        int signIns = count("POST /api/auth/oauth");
        open();
        waitFor(() -> start.findViewById(R.id.start_button).isEnabled());
        assertFalse(shown(R.id.login_type_container));
        assertEquals(signIns, count("POST /api/auth/oauth"));
    }

    @Test
    public void aRejectedTokenLogsOutWithTheToast() {
        String token = server.issueToken();
        UserManager.getInstance().setServerToken(token);
        server.revokeToken(token);
        open();
        waitFor(() -> "该账号已在其他设备登陆，请重新登陆".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> shown(R.id.login_type_container));
        assertFalse(UserManager.getInstance().isLoggedIn());
    }

    @Test
    public void aNewerVersionThan88OffersTheUpdate() {
        server.setAppVersion(89);
        AppUpdateManager.getInstance().loadAppVersion();
        try {
            shadowOf(app).grantPermissions(PERMISSIONS);
            start = launch();
            waitFor(() -> dialogWith(app.getString(R.string.new_version_title)) != null);
            Dialog dialog = dialogWith(app.getString(R.string.new_version_title));
            assertTrue(texts(dialog.getWindow().getDecorView()).contains(app.getString(R.string.new_version_content)));
            click(dialog.getWindow().getDecorView(), app.getString(R.string.cancel));
            assertFalse(dialog.isShowing());
        } finally {
            server.setAppVersion(88);
            AppUpdateManager.getInstance().loadAppVersion();
            final int[] answered = {0};
            Disposable seen = AppUpdateManager.getInstance().getAppVersion().subscribe(v -> answered[0] = v.getVersion());
            waitFor(() -> answered[0] == 88);
            seen.dispose();
        }
    }

    @Test
    public void thePermissionsAreAskedAfterTheRationaleAndTheStartGoesOn() {
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE, true);
        start = launch();
        Dialog rationale = waitForDialog();
        assertTrue(texts(rationale.getWindow().getDecorView()).contains(app.getString(R.string.rationale_dialog_title)));
        click(rationale.getWindow().getDecorView(), app.getString(R.string.rationale_dialog_positive));
        answerPermissions(true);
        waitFor(() -> server.requests().contains("GET /api/message"));
        assertFalse(start.isFinishing());
    }

    @Test
    public void deniedPermissionsCloseTheStartScreen() {
        start = launch();
        answerPermissions(false);
        waitFor(() -> start.isFinishing());
        assertFalse(server.requests().contains("GET /api/message"));
    }

    @Test
    public void withNotificationsOffTheFirstStartOffersTheSettings() {
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        shadowOf(app).grantPermissions(PERMISSIONS);
        start = launch();
        Dialog dialog = dialogWith(app.getString(R.string.notification_game_hint));
        assertNotNull(dialog);
        click(dialog.getWindow().getDecorView(), app.getString(R.string.go_to_setting));
        Intent settings = shadowOf(start).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
    }

    @Test
    public void backLeavesTheStartScreenOnlyWhenPressedTwice() {
        open();
        start.onBackPressed();
        assertEquals(app.getString(io.galvafen.library.R.string.lib_press_again_to_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(start.isFinishing());
        start.onBackPressed();
        assertTrue(start.isFinishing());
    }

    /** Answers the permission request that the start screen's AndPermission activity makes. */
    private void answerPermissions(boolean grant) {
        waitFor(() -> shadowOf(start).peekNextStartedActivity() != null);
        Intent request = shadowOf(start).getNextStartedActivity();
        PermissionActivity asking = (PermissionActivity) launch(Robolectric.buildActivity(PermissionActivity.class, request));
        if (grant) {
            shadowOf(app).grantPermissions(PERMISSIONS);
        }
        int[] results = new int[PERMISSIONS.length];
        java.util.Arrays.fill(results, grant ? 0 : -1);
        asking.onRequestPermissionsResult(shadowOf(asking).getLastRequestedPermission().requestCode, PERMISSIONS, results);
    }

    /** Signs in with QQ on the start screen. */
    private void signIn() {
        openToLogin();
        ((ViewGroup) start.findViewById(R.id.login_type_container)).getChildAt(0).performClick();
        waitFor(() -> start.findViewById(R.id.start_button).isEnabled());
    }

    /** Presses Start once it is offered and returns the screen it starts. */
    private Intent pressStart() {
        waitFor(() -> dismissNotice() && start.findViewById(R.id.start_button).isEnabled());
        start.findViewById(R.id.start_button).performClick();
        waitFor(() -> shadowOf(start).peekNextStartedActivity() != null);
        return shadowOf(start).getNextStartedActivity();
    }

    private void openToLogin() {
        open();
        waitFor(() -> dismissNotice() && shown(R.id.login_type_container));
    }

    private boolean dismissNotice() {
        Dialog notice = dialogWith(app.getString(R.string.system_notice));
        if (notice != null) {
            click(notice.getWindow().getDecorView(), app.getString(R.string.know));
        }
        return true;
    }

    private void open() {
        shadowOf(app).grantPermissions(PERMISSIONS);
        start = launch();
    }

    private StartActivity launch() {
        return (StartActivity) launch(Robolectric.buildActivity(StartActivity.class, StartActivity.createIntent(app)));
    }

    private Activity launch(ActivityController<?> screen) {
        screens.add(screen);
        return screen.setup().get();
    }

    private boolean shown(int id) {
        return start.findViewById(id).isShown();
    }

    private int count(String request) {
        int n = 0;
        for (String r : server.requests()) {
            if (r.equals(request)) n++;
        }
        return n;
    }

    private static Dialog waitForDialog() {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static Dialog dialogWith(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && texts(dialog.getWindow().getDecorView()).contains(text)) return dialog;
        }
        return null;
    }

    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static void click(View root, String text) {
        View view = find(root, text);
        assertNotNull(text, view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView && view.isShown()) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
