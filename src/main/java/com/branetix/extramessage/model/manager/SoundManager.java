package com.branetix.extramessage.model.manager;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.branetix.extramessage.AppContext;
import com.branetix.extramessage.PreferenceHelper;

/**
 * Background music of the conversation and the button click, each with a switch kept in the
 * preferences the old settings screen used (background_music_on_off, button_music_on_off). The
 * music is the looping res/raw "bgm" when the build ships one; the click is the system's.
 */
public class SoundManager {

    private static SoundManager instance;

    private MediaPlayer player;
    private boolean playing;

    public static synchronized SoundManager getInstance() {
        if (instance == null) {
            instance = new SoundManager();
        }
        return instance;
    }

    /**
     * Stops the music and drops the instance.
     */
    public static synchronized void release() {
        if (instance != null) {
            if (instance.player != null) {
                instance.player.release();
            }
            instance = null;
        }
    }

    private SoundManager() {
        Context context = AppContext.getInstance();
        int bgm = context.getResources().getIdentifier("bgm", "raw", context.getPackageName());
        if (bgm != 0) {
            player = MediaPlayer.create(context, bgm);
            if (player != null) {
                player.setLooping(true);
            }
        }
    }

    public boolean isBackgroundMusicEnabled() {
        return PreferenceHelper.getBoolean("background_music_on_off", true);
    }

    public boolean isButtonMusicEnabled() {
        return PreferenceHelper.getBoolean("button_music_on_off", true);
    }

    /**
     * Turning the music off stops it at once; turning it on starts it again if it was playing.
     */
    public void setBackgroundMusicEnabled(Boolean enabled) {
        PreferenceHelper.putBoolean("background_music_on_off", enabled);
        if (enabled) {
            resumeBackgroundMusic();
        } else if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    public void setButtonMusicEnabled(Boolean enabled) {
        PreferenceHelper.putBoolean("button_music_on_off", enabled);
    }

    public void playBackgroundMusic() {
        playing = true;
        resumeBackgroundMusic();
    }

    public void pauseBackgroundMusic() {
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    /**
     * Resumes only what playBackgroundMusic started, and only while the music switch is on.
     */
    public void resumeBackgroundMusic() {
        if (playing && player != null && isBackgroundMusicEnabled() && !player.isPlaying()) {
            player.start();
        }
    }

    public void playButtonSound() {
        if (isButtonMusicEnabled()) {
            AudioManager audio = (AudioManager) AppContext.getInstance().getSystemService(Context.AUDIO_SERVICE);
            if (audio != null) {
                audio.playSoundEffect(AudioManager.FX_KEY_CLICK);
            }
        }
    }
}
