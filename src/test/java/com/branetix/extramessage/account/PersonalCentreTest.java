/*
 * Exercises the personal centre tab in its logged-out, tourist and member states. The first test
 * signs in from the centre, checks the member's name, card, balance and logout row, and waits for
 * the avatar file request. The tourist test starts from the start screen, follows its help link
 * and confirms each GaussianDialog shown. The account then becomes a tourist whose nickname shows
 * without a logout row, and signing in from there replaces it. The logout test plants a save file
 * and a story preference, then checks that confirming logout clears both and returns to the start
 * screen.
 */
package com.branetix.extramessage.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;

import com.branetix.extramessage.PreferenceHelper;
import com.branetix.extramessage.model.manager.UserManager;
import com.branetix.extramessage.view.activity.HomeActivity;
import com.branetix.extramessage.view.activity.StartActivity;
import com.branetix.extramessage.view.activity.user.PersonalInfoActivity;
import com.branetix.extramessage.view.dialog.GaussianDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.List;

public class PersonalCentreTest extends AccountTestBase {

    @Test
    public void personalCentreAsksForLoginThenShowsTheMember() throws Exception {
        HomeActivity home = personalCentre();
        signInAt(home, "个人资料");
        List<String> shown = texts(home);
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("QQ user", "月卡会员", "30.00", "立即开通", "退出登录")));
        // The avatar URL is cut to its path to match the "METHOD path" form of the request log.
        final String avatar = "GET " + new URL(server.profile(token()).get("avatar_url").getAsString()).getPath();
        waitFor(() -> server.requests().contains(avatar));
        click(home, "个人资料");
        // Once signed in, the same row starts PersonalInfoActivity rather than the login dialog.
        assertEquals(PersonalInfoActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aTouristIsAskedToLogInFirst() throws Exception {
        // The start screen is launched with both of these permissions already held.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        StartActivity start = launch(StartActivity.class, StartActivity.createIntent(app)).get();
        // Any notice with 知道了 is dismissed on each pass, since it may appear at any point before
        // the help link shows.
        waitFor(() -> {
            Dialog notice = dialogWith("知道了");
            if (notice != null) click(notice, "知道了");
            return texts(start).contains("登录遇到问题？");
        });
        click(start, "登录遇到问题？");
        // The list is copied first, because a click may close a dialog and change the shown-dialog
        // list while it is being walked.
        for (Dialog dialog : new java.util.ArrayList<>(ShadowDialog.getShownDialogs())) {
            if (dialog instanceof GaussianDialog) click(dialog, "确定");
        }
        waitFor(() -> UserManager.getInstance().getUserProperty().get().isTourist());
        HomeActivity home = personalCentre();
        assertTrue(texts(home).toString(), texts(home).contains(server.profile(token()).get("nickname").getAsString()));
        assertFalse(texts(home).contains("退出登录"));
        signInAt(home, "兑换礼品码");
        assertTrue(texts(home).contains("QQ user"));
    }

    @Test
    public void logOut() throws Exception {
        HomeActivity home = personalCentre();
        signInAt(home, "兑换礼品码");
        File saved = new File(home.getFilesDir(), "archive.json");
        // An empty archive.json is created so its deletion on logout can be checked.
        new FileOutputStream(saved).close();
        // Set away from its reset value so the later check can show logout putting it back to 1.
        PreferenceHelper.putInt("story_id", 2);
        click(home, "退出登录");
        click(ShadowDialog.getLatestDialog(), "确定");
        waitFor(home::isFinishing);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(UserManager.getInstance().isLoggedIn());
        assertFalse(saved.exists());
        assertEquals(1, PreferenceHelper.getInt("story_id", 0));
        // Logout also marks the next launch as a first run.
        assertTrue(PreferenceHelper.getBoolean("first_time", false));
    }
}
