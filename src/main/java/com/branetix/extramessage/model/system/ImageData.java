/*
 * Serializable pair of an integer image id and an image name for one unlocked photo, read and
 * written through plain accessors with no validation.
 */
package com.branetix.extramessage.model.system;

import java.io.Serializable;

/**
 * 一张解锁的照片（图鉴）
 */
public class ImageData implements Serializable {

    private int imageId;
    private String imageName;

    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }
}
