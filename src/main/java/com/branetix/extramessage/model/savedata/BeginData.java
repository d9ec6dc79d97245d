package com.branetix.extramessage.model.savedata;

import com.branetix.extramessage.model.SubtitleLine;
import com.branetix.extramessage.newmodel.savedata.BaseSaveModel;

import java.util.List;

/**
 * 旧存档: the story being played and the lines shown so far, in order.
 */
public class BeginData extends BaseSaveModel {

    private String storyid;

    private List<SubtitleLine> currentSubtitleLine;

    private boolean gameProgress;

    public String getStoryid() {
        return storyid;
    }

    public List<SubtitleLine> getCurrentSubtitleLine() {
        return currentSubtitleLine;
    }

    /**
     * Marks the save as a game in progress.
     */
    public void setGameProgress(boolean gameProgress) {
        this.gameProgress = gameProgress;
    }
}
