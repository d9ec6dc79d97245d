package com.branetix.extramessage.manager;

import com.branetix.extramessage.db.DatabaseController;

/**
 * The game's configuration: which story is being played.
 */
public enum ConfigManager {
    INSTANCE;

    private String currentStoryId = "1";

    /** Reads the current story from the game state table. */
    public void init() {
        currentStoryId = DatabaseController.getInstance().getCurrentStoryid();
    }

    public String getCurrentStoryId() {
        return currentStoryId;
    }
}
