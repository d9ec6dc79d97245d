/*
 * Applies a wallpaper in one of two ways. setWallpaper fetches a picture through MiscRepository on
 * the RxJava io scheduler and streams the response body straight into WallpaperManager.
 * setLiveWallpaper opens the system live-wallpaper chooser aimed at the nested
 * VideoWallpaperService. That service never receives the path argument; it reads the path from
 * preferences each time its surface is created. Each VideoEngine owns at most one MediaPlayer: it
 * is built on surface creation, paused and resumed with visibility, and released when the surface
 * is destroyed.
 */
package com.branetix.extramessage.utils;

import android.annotation.SuppressLint;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.service.wallpaper.WallpaperService;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import com.branetix.extramessage.PreferenceHelper;
import com.branetix.extramessage.api.repository.MiscRepository;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import okhttp3.ResponseBody;

/**
 * Sets a photo as the home-screen wallpaper, or a photo's video as a live wallpaper.
 */
public class WallpaperHelper {

    /**
     * Downloads the picture at url and makes it the wallpaper. Failures are only printed.
     */
    @SuppressLint("CheckResult")
    public static void setWallpaper(Context context, String url) {
        // The manager is captured by the subscriber below, so taking it from the application
        // context keeps the caller's own context out of that capture.
        final WallpaperManager manager = WallpaperManager.getInstance(context.getApplicationContext());
        // There is no observeOn, so both consumers run on an io thread, which keeps the blocking
        // setStream call off the main thread. The Disposable is not kept, so the download runs to
        // its end even if the caller goes away.
        MiscRepository.getInstance().downloadUrl(url)
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody body) throws Exception {
                        // The body is closed in finally, so the response is released even when
                        // setStream throws; that exception still leaves accept.
                        try {
                            manager.setStream(body.byteStream());
                        } finally {
                            body.close();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Opens the system's live-wallpaper preview for VideoWallpaperService, which plays the video
     * whose path the caller keeps in the preference live_wallpaper_file_path.
     */
    public static void setLiveWallpaper(Context context, String path) {
        // A missing file returns silently: the chooser never opens and the caller gets no signal.
        if (!new File(path).exists()) {
            return;
        }
        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        // The component tells the chooser which wallpaper to preview. The new-task flag lets the
        // call start from a context that is not an activity.
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                new ComponentName(context, VideoWallpaperService.class));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Live wallpaper that loops the video at live_wallpaper_file_path, muted.
     */
    public static class VideoWallpaperService extends WallpaperService {

        @Override
        public Engine onCreateEngine() {
            return new VideoEngine();
        }

        class VideoEngine extends Engine {
            private MediaPlayer player;

            @Override
            public void onSurfaceCreated(SurfaceHolder holder) {
                super.onSurfaceCreated(holder);
                // The path is read fresh on each surface creation, so a changed preference takes
                // effect the next time a surface appears. An unset preference yields "" and plays
                // nothing, and player stays null.
                String path = PreferenceHelper.getString("live_wallpaper_file_path", "");
                if (TextUtils.isEmpty(path) || !new File(path).exists()) {
                    return;
                }
                try {
                    player = new MediaPlayer();
                    // The surface is attached before prepare so decoded frames go to the
                    // wallpaper. Volume 0,0 mutes it, and looping makes it repeat without end.
                    player.setSurface(holder.getSurface());
                    player.setDataSource(path);
                    player.setLooping(true);
                    player.setVolume(0, 0);
                    player.prepare();
                    player.start();
                } catch (Exception e) {
                    e.printStackTrace();
                    // After any failure the partly built player is released and set to null, so
                    // the visibility and destroy callbacks skip it.
                    releasePlayer();
                }
            }

            @Override
            public void onVisibilityChanged(boolean visible) {
                // Null when no video was found or setup failed. Pausing while hidden stops
                // playback whenever the wallpaper is covered.
                if (player != null) {
                    if (visible) {
                        player.start();
                    } else {
                        player.pause();
                    }
                }
            }

            @Override
            public void onSurfaceDestroyed(SurfaceHolder holder) {
                // Released before super, so the player stops drawing into the surface before the
                // surface is torn down.
                releasePlayer();
                super.onSurfaceDestroyed(holder);
            }

            /**
             * Nulling after release means a second call does nothing, for example when setup
             * failed and the surface is later destroyed.
             */
            private void releasePlayer() {
                if (player != null) {
                    player.release();
                    player = null;
                }
            }
        }
    }
}
