package com.branetix.extramessage.entity.response.script.user;

import com.branetix.extramessage.entity.response.script.MessageType;

/**
 * The player's reply to a choice. It keeps the choice's node id, the chosen option and, when the
 * choice embeds a photo, that photo's number.
 */
public class UserTextMessageEntity extends BaseUserMessageEntity {
    private int optionId = -1;
    private String photoId;

    public UserTextMessageEntity() {
        super.setType(MessageType.USER_TEXT);
    }

    public int getOptionId() {
        return optionId;
    }

    public String getPhotoId() {
        return photoId;
    }

    public void setOptionId(int optionId) {
        this.optionId = optionId;
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }

    @Override
    public String toString() {
        return super.toString() + "\n UserTextMessageEntity{" + "optionId=" + optionId + ", photoId='" + photoId + '\'' + '}';
    }
}
