/*
 * Holds one timeline post as a serializable bean: an integer image id, an image name and the
 * post's text. Each field has a plain getter and setter with no checks, so any field may be null
 * or 0.
 */
package com.branetix.extramessage.model.system;

import java.io.Serializable;

/**
 * 一条动态（朋友圈）：图片与文字
 */
public class DynamicData implements Serializable {

    private int imageId;
    private String imageName;
    private String content;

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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
