package com.branetix.extramessage.model;

/**
 * 启动图: one bundled splash picture and the screen size it was made for.
 */
public class SplashImage {

    private final int imageWidth;

    private final int imageHeight;

    private final int imageResourceId;

    public SplashImage(int imageWidth, int imageHeight, int imageResourceId) {
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        this.imageResourceId = imageResourceId;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public int getImageResourceId() {
        return imageResourceId;
    }
}
