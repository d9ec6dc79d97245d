/*
 * Each test launches StartActivity into start and polls visible state: whether the login row is
 * shown, whether the start button is enabled, which dialogs are open with which text, and which
 * requests the server has seen. The helpers build on one another. open grants both permissions and
 * launches the screen, openToLogin also closes the system notice and waits for the logins,
 * signInOnStart taps QQ, the first login, and pressStart returns the screen that Start opens.
 * Tests that change the app version restore 88 before they finish, because the update manager is
 * shared by later tests.
 */
package com.branetix.extramessage.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.TextView;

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
import com.yanzhenjie.permission.PermissionActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import io.reactivex.disposables.Disposable;

/** Start screen: permissions, the system notice, the account, logins and the resource load. */
public class StartScreenTest extends BehindLicenceCheck {
    /**
     * Both permissions are granted together in open and answered together in answerPermissions,
     * and the array's length sizes the results there.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
    private StartActivity start;

    @Test
    public void startLoadsTheStoryResourcesAndOpensTheFirstConversation() {
        signInOnStart();
        Intent next = pressStart();
        assertEquals(ConversationActivity.class.getName(), next.getComponent().getClassName());
        // The first start opens the conversation with npc 5 after loading the story, the pictures
        // and the dictionaries.
        assertEquals(5, next.getIntExtra("npc_id", 0));
        assertTrue(server.requests().contains("GET /api/story/json/1"));
        assertTrue(server.requests().contains("GET /api/my/pictures"));
        assertTrue(server.requests().contains("GET /api/dictionaries"));
        assertEquals("1.0", JsonCache.get("resource_version", VersionEntity.class).getStoryVersion());
        // Reading with a default of true shows that the flag was actually written as false.
        assertFalse(PreferenceHelper.getBoolean("first_time", true));
    }

    @Test
    public void resourcesCachedAtTheSameVersionAreNotFetchedAgain() {
        signInOnStart();
        pressStart();
        // Only requests after this index belong to the second launch, so the sublist below ignores
        // the first run.
        int before = server.requests().size();
        open();
        Intent next = pressStart();
        // The second press leads to the home screen instead of the first conversation.
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        List<String> requests = server.requests();
        List<String> later = requests.subList(before, requests.size());
        assertTrue(later.contains("GET /api/story/resource_version?id=1"));
        // The resources cached at version 1.0 are still current, so only the version is checked
        // and the story is not downloaded again.
        assertFalse(later.contains("GET /api/story/json/1"));
    }

    @Test
    public void theSystemNoticeShowsOnceAndTheAccountCheckWaitsForIt() {
        String notice = "欢迎来到异次元通讯。本服务器是测试用的替身。";
        open();
        Dialog dialog = waitForDialog();
        assertTrue(texts(dialog).contains(notice));
        // While the notice is open the login row stays hidden, so the account check runs only
        // after the notice is acknowledged.
        assertFalse(shown(R.id.login_type_container));
        click(dialog, app.getString(R.string.know));
        waitFor(() -> shown(R.id.login_type_container));
        // The acknowledged text is stored, and that is what keeps the same notice from showing
        // again.
        assertEquals(notice, PreferenceHelper.getString("latest_notification", ""));

        open();
        waitFor(() -> shown(R.id.login_type_container));
        // The latest dialog may be left over from the first launch; it must not be showing, so no
        // new notice appeared.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void platformLoginReachesTheServerAndStoresTheToken() {
        signInOnStart();
        // The row offers three login types.
        assertEquals(3, ((ViewGroup) start.findViewById(R.id.login_type_container)).getChildCount());
        String token = token();
        // The token's profile on the server records the QQ grant, which shows that the platform
        // login reached the server.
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
        // The login fails before any OAuth request is sent.
        assertFalse(server.requests().contains("POST /api/auth/oauth"));
        assertFalse(UserManager.getInstance().isLoggedIn());
        assertTrue(shown(R.id.login_type_container));
    }

    @Test
    public void aFailedSignInHidesTheLoadingAndOffersTheLoginsAgain() {
        openToLogin();
        // With the server down, the sign-in request fails after the platform step.
        server.shutdown();
        ((ViewGroup) start.findViewById(R.id.login_type_container)).getChildAt(0).performClick();
        waitFor(() -> app.getString(R.string.oauth_error).equals(ShadowToast.getTextOfLatestToast()));
        // No loading dialog is left open after the failure.
        assertNull(dialogWith(app.getString(R.string.login_loading)));
        assertTrue(shown(R.id.login_type_container));
        assertFalse(UserManager.getInstance().isLoggedIn());
    }

    @Test
    public void aTouristSignsInFromTheHelpDialog() {
        openToLogin();
        click(start, app.getString(R.string.start_help));
        Dialog dialog = waitForDialog();
        click(dialog, app.getString(R.string.confirm));
        // The tourist sign-in ends when the start button becomes enabled.
        waitFor(() -> start.findViewById(R.id.start_button).isEnabled());
        String token = token();
        assertEquals("tourist", server.profile(token).get("grant_type").getAsString());
        assertEquals(app.getString(R.string.start_game), ((TextView) start.findViewById(R.id.start_button)).getText().toString());
    }

    @Test
    public void theSessionResumesOnTheNextStartWithoutSigningInAgain() {
        signInOnStart();
        // The count of sign-in posts so far; the relaunch must not add to it.
        int signIns = Collections.frequency(server.requests(), "POST /api/auth/oauth");
        open();
        waitFor(() -> start.findViewById(R.id.start_button).isEnabled());
        assertFalse(shown(R.id.login_type_container));
        assertEquals(signIns, Collections.frequency(server.requests(), "POST /api/auth/oauth"));
    }

    @Test
    public void aRejectedTokenLogsOutWithTheToast() {
        String token = server.issueToken();
        UserManager.getInstance().setServerToken(token);
        // The token is saved in the app and then revoked, so the server rejects it on the next
        // start.
        server.revokeToken(token);
        open();
        waitFor(() -> "该账号已在其他设备登陆，请重新登陆".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> shown(R.id.login_type_container));
        assertFalse(UserManager.getInstance().isLoggedIn());
    }

    @Test
    public void aNewerVersionThan88OffersTheUpdate() {
        server.setAppVersion(89);
        // Loading the version after the change makes the start screen see 89 when it launches.
        AppUpdateManager.getInstance().loadAppVersion();
        try {
            shadowOf(app).grantPermissions(PERMISSIONS);
            start = startScreen();
            waitFor(() -> dialogWith(app.getString(R.string.new_version_title)) != null);
            Dialog dialog = dialogWith(app.getString(R.string.new_version_title));
            assertTrue(texts(dialog).contains(app.getString(R.string.new_version_content)));
            click(dialog, app.getString(R.string.cancel));
            assertFalse(dialog.isShowing());
        } finally {
            // Restoring 88 and waiting until the shared version stream emits 88 keeps the newer
            // version from leaking into later tests.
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
        // The rationale is requested for READ_PHONE_STATE, so a rationale dialog comes before the
        // permission request.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE, true);
        start = startScreen();
        Dialog rationale = waitForDialog();
        assertTrue(texts(rationale).contains(app.getString(R.string.rationale_dialog_title)));
        click(rationale, app.getString(R.string.rationale_dialog_positive));
        answerPermissions(true);
        // The message request shows that the start screen went on after the permissions.
        waitFor(() -> server.requests().contains("GET /api/message"));
        assertFalse(start.isFinishing());
    }

    @Test
    public void deniedPermissionsCloseTheStartScreen() {
        // No permissions are granted beforehand, so the screen has to ask for them.
        start = startScreen();
        answerPermissions(false);
        waitFor(() -> start.isFinishing());
        // No message request is made after the refusal.
        assertFalse(server.requests().contains("GET /api/message"));
    }

    @Test
    public void withNotificationsOffTheFirstStartOffersTheSettings() {
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        shadowOf(app).grantPermissions(PERMISSIONS);
        start = startScreen();
        // The notification hint is looked up right after launch without a wait, so it must be
        // shown during the launch itself.
        Dialog dialog = dialogWith(app.getString(R.string.notification_game_hint));
        assertNotNull(dialog);
        click(dialog, app.getString(R.string.go_to_setting));
        Intent settings = shadowOf(start).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings intent opens this app's details page through a package: address.
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
    }

    @Test
    public void backLeavesTheStartScreenOnlyWhenPressedTwice() {
        open();
        start.onBackPressed();
        // The first back press only shows the library's press-again toast.
        assertEquals(app.getString(io.galvafen.library.R.string.lib_press_again_to_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(start.isFinishing());
        start.onBackPressed();
        assertTrue(start.isFinishing());
    }

    /** Answers the permission request that the start screen's AndPermission activity makes. */
    private void answerPermissions(boolean grant) {
        // The wait ends when the start screen has started the permission activity; its intent is
        // taken and that activity is launched with it.
        waitFor(() -> shadowOf(start).peekNextStartedActivity() != null);
        Intent request = shadowOf(start).getNextStartedActivity();
        PermissionActivity asking = launch(PermissionActivity.class, request).get();
        if (grant) {
            // Granting in the shadow as well makes later permission checks agree with the answer
            // given.
            shadowOf(app).grantPermissions(PERMISSIONS);
        }
        int[] results = new int[PERMISSIONS.length];
        // 0 and -1 are Android's granted and denied result codes, one for each permission.
        java.util.Arrays.fill(results, grant ? 0 : -1);
        // The result is delivered with the request code that the permission activity used, as the
        // system would deliver it.
        asking.onRequestPermissionsResult(shadowOf(asking).getLastRequestedPermission().requestCode, PERMISSIONS, results);
    }

    /** Signs in with QQ on the start screen. */
    private void signInOnStart() {
        openToLogin();
        ((ViewGroup) start.findViewById(R.id.login_type_container)).getChildAt(0).performClick();
        waitFor(() -> start.findViewById(R.id.start_button).isEnabled());
    }

    /** Presses Start once it is offered and returns the screen it starts. */
    private Intent pressStart() {
        // dismissNotice closes the notice on any poll that finds it and always returns true, so
        // only the start button decides when the wait ends.
        waitFor(() -> dismissNotice() && start.findViewById(R.id.start_button).isEnabled());
        start.findViewById(R.id.start_button).performClick();
        waitFor(() -> shadowOf(start).peekNextStartedActivity() != null);
        return shadowOf(start).getNextStartedActivity();
    }

    private void openToLogin() {
        open();
        // The notice is closed on each poll because it can appear after the wait begins and would
        // hide the logins.
        waitFor(() -> dismissNotice() && shown(R.id.login_type_container));
    }

    private boolean dismissNotice() {
        Dialog notice = dialogWith(app.getString(R.string.system_notice));
        if (notice != null) {
            click(notice, app.getString(R.string.know));
        }
        // The result never stops the wait; the method is called for its side effect only.
        return true;
    }

    private void open() {
        shadowOf(app).grantPermissions(PERMISSIONS);
        start = startScreen();
    }

    private StartActivity startScreen() {
        return launch(StartActivity.class, StartActivity.createIntent(app)).get();
    }

    private boolean shown(int id) {
        // isShown is true only when the view and all of its parents are visible, so a hidden
        // parent container also reads as not shown.
        return start.findViewById(id).isShown();
    }

    private static Dialog waitForDialog() {
        // The latest dialog must exist and be showing; an earlier dismissed dialog does not end
        // the wait.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }
}
