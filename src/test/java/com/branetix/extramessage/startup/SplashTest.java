/*
 * splash() clears the record of started activities, launches SplashActivity as the launcher would
 * and waits until it finishes. With no cached splash, the first launch starts the logo video and
 * then the start screen, and it caches the splash address fetched from the server. On the next
 * launch that picture is shown and only the start screen follows. A cached address whose picture
 * fails to load falls back to the first-launch path. The last test plays the logo clip and closes
 * the screen on completion.
 */
package com.branetix.extramessage.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.VideoView;

import com.branetix.extramessage.BehindLicenceCheck;
import com.branetix.extramessage.R;
import com.branetix.extramessage.entity.response.SplashEntity;
import com.branetix.extramessage.utils.JsonCache;
import com.branetix.extramessage.view.activity.SplashActivity;
import com.branetix.extramessage.view.activity.StartActivity;
import com.branetix.extramessage.view.activity.VideoLogoActivity;

import org.junit.Test;

/** The launcher's splash and the logo video. */
public class SplashTest extends BehindLicenceCheck {

    @Test
    public void withNoCachedSplashTheFirstLaunchGoesOnToTheStartScreenUnderTheLogoVideo() {
        SplashActivity splash = splash();
        // The logo video is started before the start screen, and the started intents are read back
        // in that order.
        assertEquals(VideoLogoActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertEquals(StartActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // The picture is requested for Android at the 320_470 size.
        assertTrue(server.requests().contains("GET /api/screen_picture?type=android&size=320_470"));
        // The cached address is the server's origin with img/splash.png in place of the api/ path.
        assertEquals(server.url().replace("api/", "img/splash.png"), JsonCache.get("splash", SplashEntity.class).getUrl());
    }

    @Test
    public void theSplashFetchedOnOneLaunchShowsOnTheNext() {
        splash();
        SplashActivity splash = splash();
        assertTrue(((ImageView) splash.findViewById(R.id.splash_image)).getDrawable() instanceof BitmapDrawable);
        assertTrue(server.requests().contains("GET /img/splash.png"));
        assertEquals(StartActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // No second intent shows that the logo video is skipped once a cached picture was shown.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void aCachedSplashWhosePictureFailsToLoadStillGoesOnToTheStartScreen() {
        // The cached address points at a path the server does not serve, so loading the picture
        // fails.
        JsonCache.put("splash", new SplashEntity().setUrl(server.url().replace("api/", "gone/splash.png")));
        SplashActivity splash = splash();
        assertTrue(server.requests().contains("GET /gone/splash.png"));
        assertEquals(VideoLogoActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertEquals(StartActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theLogoVideoPlaysTheBundledClipAndClosesWhenItEnds() {
        VideoLogoActivity logo = launch(VideoLogoActivity.class, VideoLogoActivity.createIntent(app)).get();
        VideoView video = logo.findViewById(R.id.video_view);
        // A short idle lets the video view start before its state is read.
        idle(100);
        assertEquals("android.resource://" + app.getPackageName() + "/" + R.raw.extramsg, shadowOf(video).getVideoURIString());
        assertTrue(video.isPlaying());
        // The completion listener is called directly with a null player, which works only while
        // the activity does not use that argument.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        idle(300);
        assertTrue(logo.isFinishing());
    }

    /** Launches the splash as the launcher does and waits until it has gone on (after its 4 s). */
    private SplashActivity splash() {
        // Draining earlier started intents leaves only this launch's intents for the assertions
        // that follow.
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
        // A null intent launches the splash with no extras, as the launcher's entry does.
        SplashActivity splash = launch(SplashActivity.class, null).get();
        waitFor(splash::isFinishing);
        return splash;
    }
}
