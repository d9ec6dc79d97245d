package com.branetix.extramessage.manager;

/**
 * The old generation's background music.
 */
public enum MusicManager {
    INSTANCE;

    /** Stops the music, when any is playing. */
    public void stop() {
    }
}
