package com.branetix.extramessage.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.VideoView;

import com.branetix.extramessage.AppContext;
import com.branetix.extramessage.BehindLicenceCheck;
import com.branetix.extramessage.R;
import com.branetix.extramessage.entity.response.SplashEntity;
import com.branetix.extramessage.model.manager.UserManager;
import com.branetix.extramessage.utils.JsonCache;
import com.branetix.extramessage.view.activity.SplashActivity;
import com.branetix.extramessage.view.activity.StartActivity;
import com.branetix.extramessage.view.activity.VideoLogoActivity;
import com.bumptech.glide.Glide;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import gameserver.GameServer;

/** The launcher's splash (A3) and the logo video (A4). */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    private GameServer server;
    private AppContext app;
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
        server.shutdown();
    }

    @Test
    public void withNoCachedSplashTheFirstLaunchGoesOnToTheStartScreenUnderTheLogoVideo() {
        SplashActivity splash = launch();
        assertEquals(VideoLogoActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertEquals(StartActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(server.requests().contains("GET /api/screen_picture?type=android&size=320_470"));
        assertEquals(server.url().replace("api/", "img/splash.png"), JsonCache.get("splash", SplashEntity.class).getUrl());
    }

    @Test
    public void theSplashFetchedOnOneLaunchShowsOnTheNext() {
        launch();
        SplashActivity splash = launch();
        assertTrue(((ImageView) splash.findViewById(R.id.splash_image)).getDrawable() instanceof BitmapDrawable);
        assertTrue(server.requests().contains("GET /img/splash.png"));
        assertEquals(StartActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void theLogoVideoPlaysTheBundledClipAndClosesWhenItEnds() {
        ActivityController<VideoLogoActivity> screen = Robolectric.buildActivity(VideoLogoActivity.class, VideoLogoActivity.createIntent(app));
        screens.add(screen);
        VideoLogoActivity logo = screen.setup().get();
        VideoView video = logo.findViewById(R.id.video_view);
        idle(100);
        assertEquals("android.resource://" + app.getPackageName() + "/" + R.raw.extramsg, shadowOf(video).getVideoURIString());
        assertTrue(video.isPlaying());
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        idle(300);
        assertTrue(logo.isFinishing());
    }

    /** Launches the splash as the launcher does and waits until it has gone on (after its 4 s). */
    private SplashActivity launch() {
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
        ActivityController<SplashActivity> screen = Robolectric.buildActivity(SplashActivity.class);
        screens.add(screen);
        SplashActivity splash = screen.setup().get();
        for (long end = System.currentTimeMillis() + 15000; !splash.isFinishing(); ) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle(50);
        }
        return splash;
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
