package com.branetix.extramessage.old.profile;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.branetix.extramessage.OldGeneration;
import com.branetix.extramessage.R;
import com.branetix.extramessage.busevents.CallLoginOutEvent;
import com.branetix.extramessage.manager.GameManager;
import com.branetix.extramessage.players.PlayerInfoActivity;
import com.branetix.extramessage.util.ActivityLauncher;

import org.robolectric.shadows.ShadowToast;
import org.greenrobot.eventbus.EventBus;

/**
 * The player's screens of the older generation: PlayerInfoActivity as ActivityLauncher opens it,
 * and the login popup.
 */
public abstract class PlayerTestBase extends OldGeneration {

    /** The view of the popup window shown last, once the pending work has run. */
    @Override
    public View popup() {
        idle(20);
        return super.popup();
    }

    public PlayerInfoActivity playerInfo() {
        Activity host = host();
        ActivityLauncher.startToPlayInfoActivity(host);
        return next(host, PlayerInfoActivity.class);
    }

    /** Logs in from the shown login popup with the platform (QQ, 微信, 微博), until the toast says so. */
    public void logIn(String platform) {
        ShadowToast.reset();
        click(popup(), platform);
        waitFor(() -> "登录成功".equals(toast()));
    }

    /** Hands the closed screen's result to the screen that started it for one, as the system does. */
    public static void returnTo(Activity caller, Activity closed) {
        assertTrue(closed.isFinishing());
        shadowOf(caller).receiveResult(closed.getIntent(), shadowOf(closed).getResultCode(), shadowOf(closed).getResultIntent());
        idle();
    }

    /** Logs out as AccountView does once the server agrees: the token dropped, then the wipe of CallLoginOutEvent. */
    public void logOut() {
        GameManager.INSTANCE.getUserInfo().loginOut();
        EventBus.getDefault().post(new CallLoginOutEvent());
    }

    /** The player's screen after logging in with QQ from its login button. */
    public PlayerInfoActivity loggedIn() {
        PlayerInfoActivity info = playerInfo();
        click(info, info.getString(R.string.player_login));
        logIn("QQ");
        return info;
    }
}
