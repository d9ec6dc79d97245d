/*
 * An immutable pair of a story id and its state value; both fields are set only by the constructor
 * and are read through getters.
 */
package com.branetix.extramessage.model;

/**
 * 一个章节的状态：故事id（"1"、"2"、"1.1" ...）和它在 GameStateTable 里的状态值。
 * 章节列表（GameSelectInfo）和购买弹窗用它。
 */
public class GameStateInfo {
    private String storyid;
    private int state;

    public GameStateInfo(String storyid, int state) {
        this.storyid = storyid;
        this.state = state;
    }

    public String getStoryid() {
        return storyid;
    }

    public int getState() {
        return state;
    }
}
