package com.branetix.extramessage.newmodel.timeline;

/**
 * One entry of Miko's timeline: the id of the timeline message, its text and its photo.
 */
public class TLPhotoTextModel {

    private final String id;

    private String content;

    private String photoid;

    public TLPhotoTextModel(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPhotoid() {
        return photoid;
    }

    public void setPhotoid(String photoid) {
        this.photoid = photoid;
    }
}
