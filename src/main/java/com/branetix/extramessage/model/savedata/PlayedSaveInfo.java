package com.branetix.extramessage.model.savedata;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * 一个故事的游玩记录: the ids already played, how often the story was completed or failed, and
 * whether the record was reset to its initial state.
 */
public class PlayedSaveInfo implements Serializable {

    private Set<String> playedChapterid = new HashSet<>();

    private int compeleteCount;

    private int failedCount;

    private boolean initialize;

    /**
     * The live set; the save changes with it.
     */
    public Set<String> getPlayedChapterid() {
        return playedChapterid;
    }

    public int getCompeleteCount() {
        return compeleteCount;
    }

    public int getFailedCount() {
        return failedCount;
    }

    /** The story reached its good ending once more. */
    public void addCompeleteCount() {
        compeleteCount++;
    }

    /** The story reached a bad ending once more. */
    public void addFailedCount() {
        failedCount++;
    }

    public boolean isInitialize() {
        return initialize;
    }
}
