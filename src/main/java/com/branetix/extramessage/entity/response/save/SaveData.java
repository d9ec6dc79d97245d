/*
 * Snapshot of one story's chat history for saving: two lists of saved records, online and offline,
 * plus a story id and a save time in milliseconds. The lists are typed as the abstract save base,
 * so they must be read with the Gson from Deserializer.getBaseChatSaveGson, which picks the
 * concrete subclass for each element.
 */
package com.branetix.extramessage.entity.response.save;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于存储聊天记录
 */
public class SaveData {
    @SerializedName("story_id")
    private int storyId;

    @SerializedName("chat_data")
    private List<BaseSaveData> chatData;

    @SerializedName("offline_chat_data")
    private List<BaseSaveData> offlineChatData;

    //存储时间 毫秒值
    @SerializedName("save_time")
    private long saveTime;

    /**
     * Gson uses this no-arg constructor, so JSON without chat lists yields empty lists, and JSON
     * without save_time keeps the creation time from System.currentTimeMillis.
     */
    public SaveData() {
        if (chatData == null) {
            chatData = new ArrayList<>();
        }
        if (offlineChatData == null) {
            offlineChatData = new ArrayList<>();
        }
        saveTime = System.currentTimeMillis();
    }

    public List<BaseSaveData> getChatData() {
        return chatData;
    }

    public List<BaseSaveData> getOfflineChatData() {
        return offlineChatData;
    }

    public long getSaveTime() {
        return saveTime;
    }

    public int getStoryId() {
        return storyId;
    }

    /**
     * Replaces the contents of the existing list rather than the reference, so callers holding the
     * old list see the change; a null argument is ignored and leaves the list as it is.
     */
    public void saveChatData(List<BaseSaveData> chatData) {
        if (chatData == null) return;
        this.chatData.clear();
        this.chatData.addAll(chatData);
    }

    public void saveOfflineChatData(List<BaseSaveData> offlineChatData) {
        if (offlineChatData == null) return;
        this.offlineChatData.clear();
        this.offlineChatData.addAll(offlineChatData);
    }

    /**
     * Unlike saveChatData, this swaps the reference and accepts null.
     */
    public void setChatData(List<BaseSaveData> chatData) {
        this.chatData = chatData;
    }

    public void setOfflineChatData(List<BaseSaveData> offlineChatData) {
        this.offlineChatData = offlineChatData;
    }

    public SaveData setSaveTime(long saveTime) {
        this.saveTime = saveTime;
        return this;
    }

    public void setStoryId(int storyId) {
        this.storyId = storyId;
    }

    @Override
    public String toString() {
        return "SaveData{" +
                "storyId=" + storyId +
                ", chatData=" + chatData +
                ", offlineChatData=" + offlineChatData +
                ", saveTime=" + saveTime +
                '}';
    }
}
