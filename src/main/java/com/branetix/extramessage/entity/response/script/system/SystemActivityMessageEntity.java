/*
 * System message for an activity entry, typed SYSTEM_TIMELINE on construction. It carries an image
 * identifier read from the picture_no JSON field.
 */
package com.branetix.extramessage.entity.response.script.system;

import com.google.gson.annotations.SerializedName;
import com.branetix.extramessage.entity.response.script.MessageType;

/**
 * 活动
 */
public class SystemActivityMessageEntity extends BaseSystemMessageEntity {

    /**
     * 该图片文案包含内容的图片
     */
    @SerializedName("picture_no")
    private String photoNumber;

    public SystemActivityMessageEntity() {
        super.setType(MessageType.SYSTEM_TIMELINE);
    }

    public String getPhotoNumber() {
        return photoNumber;
    }

    public void setPhotoNumber(String photoNumber) {
        this.photoNumber = photoNumber;
    }

    @Override
    public String toString() {
        // Uses only the parent's text form, so photoNumber does not appear in it.
        return super.toString();
    }


}
