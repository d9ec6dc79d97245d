package com.branetix.extramessage;

import android.os.Looper;

import com.branetix.extramessage.db.DatabaseController;
import com.branetix.extramessage.define.ApiKeyProvider;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPausedMessageQueue;

/**
 * Tests begin behind the licence check: the Application that Robolectric made from the manifest
 * has refused and queued its exit; this drops the queued exit and runs the public steps that
 * onCreate takes after the check, and adds nothing of its own.
 */
public final class BehindLicenceCheck {

    private BehindLicenceCheck() {
    }

    public static AppContext enter() {
        ShadowPausedMessageQueue queue = Shadow.extract(Looper.getMainLooper().getQueue());
        queue.reset();
        AppContext app = (AppContext) RuntimeEnvironment.getApplication();
        ApiKeyProvider.init();
        app.initDirectories();
        DatabaseController.init();
        return app;
    }
}
