package com.branetix.extramessage.manager;

import android.media.MediaPlayer;

/**
 * The old generation's background music.
 */
public enum MusicManager {
    INSTANCE;

    private MediaPlayer player;

    /** Stops the music, when any is playing. */
    public void stop() {
        if (player != null && player.isPlaying()) {
            player.stop();
        }
    }
}
