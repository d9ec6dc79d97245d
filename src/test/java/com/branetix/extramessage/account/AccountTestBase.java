package com.branetix.extramessage.account;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;

import com.branetix.extramessage.BehindLicenceCheck;
import com.branetix.extramessage.R;
import com.branetix.extramessage.model.manager.UserManager;
import com.branetix.extramessage.view.activity.HomeActivity;
import com.branetix.extramessage.view.dialog.ShareDialog;

import org.robolectric.shadows.ShadowDialog;

/** The account screens: the personal centre tab, and sign-in through it. */
public abstract class AccountTestBase extends BehindLicenceCheck {

    /** The home screen with its "我的" tab opened from the drawer, as a user does. */
    static HomeActivity personalCentre() {
        HomeActivity home = launch(HomeActivity.class, null).get();
        openTab(home, "我的");
        return home;
    }

    /** Taps a row of the logged-out centre, checks that login comes first, and signs in with QQ. */
    static void signInAt(HomeActivity home, String row) {
        click(home, row);
        assertNull(shadowOf(home).getNextStartedActivity());
        Dialog login = ShadowDialog.getLatestDialog();
        assertTrue(login instanceof ShareDialog && login.isShowing());
        assertTrue(login.findViewById(R.id.iv_qq).performClick());
        waitFor(() -> UserManager.getInstance().isLoggedIn() && !login.isShowing());
    }

    /** Signs in from the centre, opens the given row and brings up the screen it starts. */
    static <T extends Activity> T signInAndOpen(String row, Class<T> screen) {
        HomeActivity home = personalCentre();
        signInAt(home, row);
        click(home, row);
        return next(home, screen);
    }
}
