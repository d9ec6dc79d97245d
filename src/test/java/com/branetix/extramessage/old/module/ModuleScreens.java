package com.branetix.extramessage.old.module;

import android.app.Activity;

import com.branetix.extramessage.OldGeneration;
import com.branetix.extramessage.R;
import com.branetix.extramessage.widget.popup.PopupLogin;

/** The old module's screens open popups over their window; the player signs in through the old login popup. */
public abstract class ModuleScreens extends OldGeneration {

    /** Signs in as the old screens do: the login popup over the screen, QQ, until the session is checked. */
    public void signInOld(Activity screen) {
        new PopupLogin(screen).showPopup();
        popup().findViewById(R.id.login_qq).performClick();
        waitFor(() -> server.requests().stream().anyMatch(r -> r.startsWith("GET /api/login/status")));
        idle(500);
    }
}
