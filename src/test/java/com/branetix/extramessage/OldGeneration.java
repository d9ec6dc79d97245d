package com.branetix.extramessage;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.VideoView;

import com.branetix.extramessage.base.SplashScreenActivity;
import com.branetix.extramessage.busevents.CallLoginOutEvent;
import com.branetix.extramessage.chat.ChatActivity;
import com.branetix.extramessage.http.HttpInitializer;
import com.branetix.extramessage.logo.VideoLogoActivity;
import com.liulishuo.filedownloader.FileDownloader;

import org.junit.After;
import org.junit.Before;

/**
 * The older generation as the host reaches it, behind the licence check as {@link BehindLicenceCheck}
 * begins: the boot broadcast makes the manifest's BootBroadcastReceiver start the old splash, which goes
 * on (the logo video on the first run) to the chat screen. Before each test it runs the public steps of
 * EXmsgApp.onCreate after the check that the old screens use, and adds nothing of its own.
 */
public abstract class OldGeneration extends BehindLicenceCheck {

    @Before
    public final void enterOldGeneration() {
        FileDownloader.setup(app);
        HttpInitializer.init(app);
    }

    /**
     * The old generation keeps its state in process-wide singletons (the game state and trade
     * tables, the player) that outlive a test here: the app's own wipe on logout lets go of it.
     */
    @After
    public final void leaveOldGeneration() {
        new CallLoginOutEvent();
    }

    /** The system's boot broadcast; returns the old splash that it starts. */
    public SplashScreenActivity boot() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        return next(app, SplashScreenActivity.class);
    }

    /** From the boot to the chat screen: on the first run the logo video plays to its end first. */
    public ChatActivity openChat() {
        VideoLogoActivity logo = next(boot(), VideoLogoActivity.class);
        VideoView video = logo.findViewById(R.id.video_logo);
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        return next(logo, ChatActivity.class);
    }
}
