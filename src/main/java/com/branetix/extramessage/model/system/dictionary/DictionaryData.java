package com.branetix.extramessage.model.system.dictionary;

import java.io.Serializable;

/**
 * One dictionary entry of the old generation's stories. status: 0 locked, 1 unlocked, 2 a
 * chapter's title row (chapterName set, no entry).
 */
public class DictionaryData implements Serializable {

    private String dicId;
    private String title;
    private String content;
    private int status;
    private String chapterName;

    public DictionaryData() {
    }

    public DictionaryData(int status, String chapterName) {
        this.status = status;
        this.chapterName = chapterName;
    }

    public String getDicId() {
        return dicId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getChapterName() {
        return chapterName;
    }
}
