/*
 * Saved record for a user message, either typed text or a chosen option; it adds the next node id
 * and the option index to the base record. The save deserializer builds this class whenever the
 * JSON type is user_text.
 */
package com.branetix.extramessage.entity.response.save;

import com.google.gson.annotations.SerializedName;
import com.branetix.extramessage.entity.response.script.MessageType;

//用户消息，选择消息
public class UserChoiceSaveData extends BaseSaveData {
    //正常用户消息直接取 messageNodeId
    //选择消息使用此下一条消息节点id
    @SerializedName("nextid")
    private String nextMessageNodeId;

    //用户选择的选项索引（-1为非选择消息）
    @SerializedName("option_index")
    private int optionIndex = -1;

    /**
     * The type defaults to USER_TEXT; a "type" key in parsed JSON overwrites it.
     */
    public UserChoiceSaveData() {
        setType(MessageType.USER_TEXT);
    }

    public String getNextMessageNodeId() {
        return nextMessageNodeId;
    }

    public int getOptionIndex() {
        return optionIndex;
    }

    public void setNextMessageNodeId(String nextMessageNodeId) {
        this.nextMessageNodeId = nextMessageNodeId;
    }

    public void setOptionIndex(int optionIndex) {
        this.optionIndex = optionIndex;
    }

    @Override
    public String toString() {
        return "UserChoiceSaveData{" +
                "optionIndex=" + optionIndex +
                ", nextMessageNodeId='" + nextMessageNodeId + '\'' +
                '}';
    }
}
