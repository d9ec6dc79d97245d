/*
 * Snapshot of a play session. It holds the chat and offline chat records, a map of played entries
 * by string key, a set of photo strings, the game setting, a story id and the last message text.
 * The constructor creates every collection empty, and the save methods refill them in place by
 * clearing and copying. The getters therefore keep returning the same owned instances. A null
 * argument to those methods is ignored and the previous contents stay.
 */
package com.branetix.extramessage.newmodel.savedata;

import com.branetix.extramessage.model.savedata.GameSetting;
import com.branetix.extramessage.model.savedata.PlayedSaveInfo;
import com.branetix.extramessage.newmodel.savedata.chatsave.BaseChatSaveData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SaveData extends BaseSaveModel {

    private List<BaseChatSaveData> chat;

    private List<BaseChatSaveData> offlineChat;

    private HashMap<String, PlayedSaveInfo> playedMap;

    private Set<String> photos;

    private GameSetting setting;

    private String storyid;

    private String lastMessage;

    public SaveData() {
        if (chat == null) {
            chat = new ArrayList<>();
        }

        if (offlineChat == null) {
            offlineChat = new ArrayList<>();
        }

        if (playedMap == null) {
            playedMap = new HashMap<>();
        }

        if (photos == null) {
            photos = new HashSet<>();
        }
    }

    /**
     * Clears and copies instead of assigning, so a list obtained earlier from getChat sees the new
     * records. An empty list empties the saved chat, while null keeps the old one.
     */
    public void saveChat(List<BaseChatSaveData> chat) {
        if (null != chat) {
            this.chat.clear();
            this.chat.addAll(chat);
        }
    }

    /**
     * Same replace-in-place rule as saveChat, applied to the offline records.
     */
    public void saveOfflineChat(List<BaseChatSaveData> chat) {
        if (null != chat) {
            this.offlineChat.clear();
            this.offlineChat.addAll(chat);
        }
    }

    /**
     * Replaces every entry, so keys that appear only in the old map are dropped rather than
     * merged.
     */
    public void savePlayedId(HashMap<String, PlayedSaveInfo> playedMap) {
        if (null != playedMap) {
            this.playedMap.clear();
            this.playedMap.putAll(playedMap);
        }
    }

    public void savePhotos(Set<String> photos) {
        if (null != photos) {
            this.photos.clear();
            this.photos.addAll(photos);
        }
    }

    /**
     * Stores the reference without copying; passing null clears the setting.
     */
    public void saveSetting(GameSetting gameSetting) {
        setting = gameSetting;
    }

    public GameSetting getSetting() {
        return setting;
    }

    public List<BaseChatSaveData> getChat() {
        return chat;
    }

    public List<BaseChatSaveData> getOfflineChat() {
        return offlineChat;
    }

    /**
     * Returns the owned map, so changes made through it become part of the save.
     */
    public HashMap<String, PlayedSaveInfo> getPlayedIds() {
        return playedMap;
    }

    public Set<String> getPhotos() {
        return photos;
    }

    public String getStoryid() {
        return storyid;
    }

    public void saveStoryid(String storyid) {
        this.storyid = storyid;
    }

    public String getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(String lastMessage) {
        this.lastMessage = lastMessage;
    }
}
