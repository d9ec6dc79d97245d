/*
 * Requests a jump to a story node or chapter by its ID and logs the target when it is built. The
 * one-argument constructor sets isSwitch to false.
 */
package com.branetix.extramessage.busevents;

import com.branetix.extramessage.util.Logger;

/**
 * 章节切换
 */
public class ChangeChapterEvent {
    /**
     * 要跳转到的节点（章节）的ID
     */
    private String storyid;

    private boolean isSwitch;

    public ChangeChapterEvent(String storyid) {
        this(storyid, false);
    }

    public ChangeChapterEvent(String storyid, boolean isSwitch) {
        // The log entry is written only at construction, so later setStoryId changes are not
        // logged.
        Logger.ds("节点/章节跳转: " + storyid);
        this.storyid = storyid;
        this.isSwitch = isSwitch;
    }

    public String getStoryid() {
        return storyid;
    }

    public void setStoryId(String storyid) {
        this.storyid = storyid;
    }


    public boolean isSwitch() {
        return isSwitch;
    }

    public void setSwitch(boolean aSwitch) {
        isSwitch = aSwitch;
    }
}
