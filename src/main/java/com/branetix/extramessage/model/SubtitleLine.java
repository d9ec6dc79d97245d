package com.branetix.extramessage.model;

import java.io.Serializable;

/**
 * 旧版剧本的一行台词: the chapter it belongs to, its text and type (3 = a question the player
 * answers), and the two options with the chapters they lead to. Read from the old saves by Gson.
 */
public class SubtitleLine implements Serializable {

    private String chapterId;

    private String text;

    private int type;

    private String option1;

    private String option1GotoChapterId;

    private String option2;

    private String option2GotoChapterId;

    public String getChapterId() {
        return chapterId;
    }

    public String getText() {
        return text;
    }

    public int getType() {
        return type;
    }

    public String getOption1() {
        return option1;
    }

    public String getOption1GotoChapterId() {
        return option1GotoChapterId;
    }

    public String getOption2() {
        return option2;
    }

    public String getOption2GotoChapterId() {
        return option2GotoChapterId;
    }
}
