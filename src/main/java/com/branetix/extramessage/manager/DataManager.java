package com.branetix.extramessage.manager;

import com.branetix.extramessage.model.PlayerUserInfo;
import com.branetix.extramessage.newmodel.chatmessage.base.BaseChatMessage;

import java.util.List;

/**
 * 数据入口 for the services: the player, the chat so far and the gallery, as GameManager holds
 * them.
 */
public enum DataManager {
    INSTANCE;

    public PlayerUserInfo getUser() {
        return GameManager.INSTANCE.getUser();
    }

    /**
     * The messages shown in the chat so far.
     */
    public List<BaseChatMessage> getChatMessages() {
        return GameManager.INSTANCE.getChatHistory();
    }

    /**
     * 解锁图鉴: adds the picture to the gallery.
     */
    public void addGalleryImage(String imageName) {
        GameManager.INSTANCE.addGalleryPhoto(imageName);
    }

    /**
     * The picture that previews a video: its file name without the extension, e.g. "v001.mp4" ->
     * "v001"; a name without one is the picture's own.
     */
    public String getPreviewImageName(String videoName) {
        int dot = videoName.lastIndexOf('.');
        return dot > 0 ? videoName.substring(0, dot) : videoName;
    }
}
