/*
 * Plays the logo video, then either opens the chat screen or simply closes. On create it reads the
 * "request" extra, pauses and mutes the shared MusicManager, and posts playback. When the video
 * completes it fades out over 100 ms. If the player reports an error, an error image fades in over
 * 100 ms instead. Both paths end in finishAndNavigate, and onDestroy stops the music, releasing
 * its player only if music was playing when the screen opened.
 */
package com.branetix.extramessage.logo;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.VideoView;

import com.branetix.extramessage.R;
import com.branetix.extramessage.base.BaseActivity;
import com.branetix.extramessage.manager.MusicManager;
import com.branetix.extramessage.util.ActivityLauncher;
import com.branetix.extramessage.util.Logger;

public class VideoLogoActivity extends BaseActivity {
    private VideoView videoView;
    private ImageView errorView;

    /**
     * True when music was playing as this screen opened; onDestroy reads it.
     */
    private boolean shouldReleasePlayer;

    /**
     * 0 means open the chat screen after the video; any other value only finishes.
     */
    private int requestType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_logo);

        requestType = getIntent().getIntExtra("request", 0);

        initVideoView();
        // Starts playback, so it must run after initVideoView has found videoView.
        playLogoVideo();
    }

    private void initVideoView() {
        videoView = (VideoView) findViewById(R.id.video_logo);
        errorView = (ImageView) findViewById(R.id.video_error);

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                //播放完游戏logo后渐隐视频
                fadeOutVideo();
            }
        });
        // Returning true marks the error as handled, so MediaPlayer does not also call the
        // completion listener and the fade-out never runs on this path.
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Logger.d("onError: playErrorAnimaAndGoToSplashScreenActivity");
                showPlayError();
                return true;
            }
        });
        // Captured before the pause below.
        shouldReleasePlayer = MusicManager.INSTANCE.isPlaying();
        MusicManager.INSTANCE.pause();
        MusicManager.INSTANCE.mute();
    }

    private void showPlayError() {
        ObjectAnimator fadeInError = ObjectAnimator.ofFloat(errorView, View.ALPHA, 0, 1);
        fadeInError.setDuration(100);
        fadeInError.setInterpolator(new DecelerateInterpolator());
        fadeInError.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Made visible at the start, so the image is drawn while its alpha rises from 0.
                errorView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                Logger.ds("onAnimationEnd: 跳转到 SplashScreenActivity");

                MusicManager.INSTANCE.stop();

                finishAndNavigate();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        fadeInError.start();
    }

    private void playLogoVideo() {
      try {
          // Puts the video surface above the window, so the activity's other views do not cover
          // it.
          videoView.setZOrderOnTop(true);
          final String uri = "android.resource://" + getPackageName() + "/2131230721";
          // A zero delay still queues the work, so playback starts after onCreate returns.
          // Exceptions inside run() fall outside this try, and player failures reach the error
          // listener instead.
          videoView.postDelayed(new Runnable() {
              @Override
              public void run() {
                  videoView.setVideoURI(Uri.parse(uri));
                  videoView.start();
              }
          }, 0);
      }catch (Exception ex){
          ex.printStackTrace();
          showPlayError();
          Logger.getInstance().error(ex);
      }
    }

    private void fadeOutVideo() {
        videoView.postDelayed(new Runnable() {
            @Override
            public void run() {
                ObjectAnimator fadeOut = ObjectAnimator.ofFloat(videoView, View.ALPHA, 1, 0);
                fadeOut.setInterpolator(new DecelerateInterpolator());
                fadeOut.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Both endings, normal and cancelled, leave the screen, so the activity
                        // never stays on a faded video.
                        finishAndNavigate();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        finishAndNavigate();
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                fadeOut.setDuration(100);
                fadeOut.start();
            }
        }, 0);
    }

    private void finishAndNavigate() {
        // Hidden first, so the surface, which sits on top, does not stay visible while the
        // activity closes.
        videoView.setVisibility(View.GONE);
        // For example, a request extra of 1 only finishes and returns to the caller, while a
        // missing or 0 extra opens chat first.
        if (requestType != 0)
            finish();
        else {
            ActivityLauncher.startToChatActivity(this);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (shouldReleasePlayer) {
            MusicManager.INSTANCE.releasePlayer();
        }
        MusicManager.INSTANCE.stop();
    }
}
