/*
 * Save record for a user choice. On top of the common fields it adds the chosen option index and
 * the id of the story that follows.
 */
package com.branetix.extramessage.newmodel.savedata.chatsave;

/**
 * 用户选项数据保存
 */
public class UserChoiceSave extends BaseChatSaveData {

    /**
     * 用户选择的选项下标
     */
    private int optionIndex = -1;

    /**
     * 用户选择选项后的结果剧情的id
     */
    private String nextid;

    public UserChoiceSave() {
        super();
    }

    /**
     * Returns -1 until setOptionIndex is called.
     */
    public int getOptionIndex() {
        return optionIndex;
    }

    public void setOptionIndex(int optionIndex) {
        this.optionIndex = optionIndex;
    }

    public String getNextid() {
        return nextid;
    }

    public void setNextid(String nextid) {
        this.nextid = nextid;
    }
}
