package com.branetix.extramessage.model.system.dictionary;

import com.branetix.extramessage.manager.ChapterNameFormatter;

import java.io.Serializable;

/**
 * One dictionary entry of the old generation's stories. status: 0 locked, 1 unlocked, 2 a
 * chapter's title row (the chapter's name, no entry).
 */
public class DictionaryData implements Serializable {

    private String dicId;
    private String title;
    private String content;
    private int status;
    private String chapterName;

    public DictionaryData() {
    }

    /** A title row of the chapter (its story id, the dictionary's group key). */
    public DictionaryData(int status, String storyId) {
        this.status = status;
        this.chapterName = ChapterNameFormatter.getChapterName(storyId);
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
