package com.branetix.extramessage.manager;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.branetix.extramessage.R;
import com.branetix.extramessage.base.EXmsgApp;
import com.branetix.extramessage.define.PreferenceHelper;

/**
 * The old generation's background music (res/raw "bgm", looping) and click sound, each with the
 * switch the settings screens keep (background_music_on_off, button_music_on_off).
 */
public enum MusicManager {
    INSTANCE;

    private MediaPlayer player;

    /** Makes the player and starts the music when its switch is on. */
    public void init() {
        play();
    }

    public boolean isMusicEnabled() {
        return PreferenceHelper.getBoolean("background_music_on_off", true);
    }

    public synchronized boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    /** Starts (or resumes) the music at full volume, when its switch is on. */
    public synchronized void play() {
        if (!isMusicEnabled()) {
            return;
        }
        if (player == null) {
            player = MediaPlayer.create(EXmsgApp.getAppContext(), R.raw.bgm);
            if (player == null) {
                return;
            }
            player.setLooping(true);
        }
        player.setVolume(1f, 1f);
        if (!player.isPlaying()) {
            player.start();
        }
    }

    public synchronized void pause() {
        if (isPlaying()) {
            player.pause();
        }
    }

    /** Silences the music without stopping it; play() turns it up again. */
    public synchronized void mute() {
        if (player != null) {
            player.setVolume(0f, 0f);
        }
    }

    /** Stops the music, when any is playing; the next play() starts it from the beginning. */
    public synchronized void stop() {
        if (isPlaying()) {
            player.pause();
        }
        if (player != null) {
            player.seekTo(0);
        }
    }

    /** Lets the player go; the next play() makes a new one. */
    public synchronized void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    public void release() {
        releasePlayer();
    }

    /** The click of a choice, when the button sound's switch is on. */
    public void playClickSound() {
        if (PreferenceHelper.getBoolean("button_music_on_off", true)) {
            AudioManager audio = (AudioManager) EXmsgApp.getAppContext().getSystemService(Context.AUDIO_SERVICE);
            if (audio != null) {
                audio.playSoundEffect(AudioManager.FX_KEY_CLICK);
            }
        }
    }
}
