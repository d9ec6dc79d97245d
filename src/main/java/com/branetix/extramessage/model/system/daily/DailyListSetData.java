/*
 * Serializable holder for one chapter's diary: chapter number, title, icon, time, a Status and the
 * list of DailyListData entries. A new instance starts as PLAYING with an empty ArrayList, so
 * getDlsDatas returns null only after setDlsDatas(null). The getter hands out the live list, so a
 * caller that adds to it changes this object.
 */
package com.branetix.extramessage.model.system.daily;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 一个章节的日记：章节号（如 "1"、"1.1"）、标题、图标、时间、状态与其中的记录
 */
public class DailyListSetData implements Serializable {

    /**
     * 章节的状态：0 进行中，1 通关，2 失败
     */
    public enum Status {
        /**
         * Each constant pairs a numeric index with a display label; the indexes 0, 1 and 2 match
         * the declaration order, so getIndex and ordinal() agree as written.
         */
        PLAYING(0, "进行中"), WIN(1, "通关"), LOSE(2, "失败");

        private final int index;
        private final String name;

        Status(int index, String name) {
            this.index = index;
            this.name = name;
        }

        public int getIndex() {
            return index;
        }

        public String getName() {
            return name;
        }
    }

    private String dlsChapterNo;
    private String dlsChapterTitle;
    private String dlsIcon;
    private String dlsTime;
    /**
     * A fresh chapter counts as in progress until setStatus is called.
     */
    private Status status = Status.PLAYING;
    /**
     * setDlsDatas stores the given list reference as is, so later changes to that list show here
     * too.
     */
    private List<DailyListData> dlsDatas = new ArrayList<>();

    public String getDlsChapterNo() {
        return dlsChapterNo;
    }

    public void setDlsChapterNo(String dlsChapterNo) {
        this.dlsChapterNo = dlsChapterNo;
    }

    public String getDlsChapterTitle() {
        return dlsChapterTitle;
    }

    public void setDlsChapterTitle(String dlsChapterTitle) {
        this.dlsChapterTitle = dlsChapterTitle;
    }

    public String getDlsIcon() {
        return dlsIcon;
    }

    public String getDlsTime() {
        return dlsTime;
    }

    public void setDlsTime(String dlsTime) {
        this.dlsTime = dlsTime;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public List<DailyListData> getDlsDatas() {
        return dlsDatas;
    }

    public void setDlsDatas(List<DailyListData> dlsDatas) {
        this.dlsDatas = dlsDatas;
    }
}
