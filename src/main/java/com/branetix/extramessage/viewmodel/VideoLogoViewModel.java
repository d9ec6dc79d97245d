/*
 * Plays a bundled logo video and finishes the activity once it is over. onViewAttached stores the
 * binding, registers completion and error listeners, then starts playback from a posted runnable.
 * Normal completion fades the video out and finishes; a playback error or an exception while
 * starting fades the cover view in and finishes. The splash screen starts this activity on top of
 * StartActivity, so finishing it reveals that screen.
 */
package com.branetix.extramessage.viewmodel;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.branetix.extramessage.R;
import com.branetix.extramessage.databinding.VideoLogoBinding;
import com.tencent.bugly.crashreport.CrashReport;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ActivityInterface;
import io.galvafen.utils.util.URIs;

/**
 * 此类用户视频启动页面
 */

public class VideoLogoViewModel extends BaseViewModel<ActivityInterface<VideoLogoBinding>> {
    private VideoLogoBinding binding;

    private void setupPlayerListeners() {
        binding.videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer player) {
                fadeOutAndFinish();
            }
        });
        binding.videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                showVideoView();
                // Returning true marks the error handled, so the player does not also call the
                // completion listener.
                return true;/* true on handled */
            }
        });
    }

    private void showVideoView() {
        // Fades the cover in over 100 ms; it is made visible when the animation starts so the fade
        // is seen from the first frame.
        ObjectAnimator animator = ObjectAnimator.ofFloat(binding.coverView, View.ALPHA, 0, 1);
        animator.setDuration(100);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                binding.coverView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                try {
                    // The view or its activity may be gone when the animation ends; the exception
                    // is reported instead of crashing.
                    getView().getActivity().finish();
                } catch (NullPointerException e) {
                    CrashReport.postCatchedException(e);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animator.start();
    }

    private void playVideo() {
        try {
            // Places the video surface above the window so other content does not cover it.
            binding.videoView.setZOrderOnTop(true);
            URIs.getResourcesUri(getContext(), R.raw.extramsg);
            final String videoUri = URIs.getResourcesUri(getContext(), R.raw.extramsg);
            // A zero delay still defers setting the URI and starting until the current UI message
            // finishes.
            binding.videoView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    binding.videoView.setVideoURI(Uri.parse(videoUri));
                    binding.videoView.start();
                }
            }, 0);
        } catch (Exception e) {
            e.printStackTrace();
            // Falls back to the cover-and-finish path when setup throws.
            showVideoView();
        }
    }

    private void fadeOutAndFinish() {
        getView().getBinding().videoView.postDelayed(new Runnable() {
            @Override
            public void run() {
                ObjectAnimator animator = ObjectAnimator.ofFloat(getView().getBinding().videoView, View.ALPHA, 1, 0);
                animator.setInterpolator(new DecelerateInterpolator());
                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // Finishing on both end and cancel means an interrupted fade still closes
                        // the screen.
                        getView().getActivity().finish();
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {
                        getView().getActivity().finish();
                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {
                    }
                });
                animator.setDuration(100);
                animator.start();
            }
        }, 0);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.activity_video_logo;
    }

    @Override
    public void onViewAttached(View view) {

        // Cached before the listeners and playback, which all read it.
        binding = getView().getBinding();
        setupPlayerListeners();
        playVideo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
