/*
 * Serializable record of one diary entry, where dailyType decides which of the other fields
 * DailyAdapter reads when it binds the row.
 */
package com.branetix.extramessage.model.system.daily;

import java.io.Serializable;

/**
 * 日记中的一条记录。dailyType：-1 头部，0 日记，1 词条，2 照片，3 动态。
 * storyID 是触发它的消息 id（如 "S2_120"），day 是那条消息所在的天。
 */
public class DailyListData implements Serializable {

    /**
     * DailyAdapter reads title and content for 1, only imageId for 2, content and imageId for any
     * other value, and takes -1 and 0 text from GameManager instead.
     */
    private int dailyType;
    /**
     * For type 0 rows DailyAdapter looks up the message with this id to get the row's text.
     */
    private String storyID;
    /**
     * Shown only when not empty, formatted through the daily_day_no string.
     */
    private String day;
    private String dailyId;
    private String title;
    private String content;
    /**
     * A value of 0 is read as no image, and DailyAdapter hides the picture.
     */
    private int imageId;
    private String imageName;

    public int getDailyType() {
        return dailyType;
    }

    public void setDailyType(int dailyType) {
        this.dailyType = dailyType;
    }

    public String getStoryID() {
        return storyID;
    }

    public void setStoryID(String storyID) {
        this.storyID = storyID;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getDailyId() {
        return dailyId;
    }

    public void setDailyId(String dailyId) {
        this.dailyId = dailyId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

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
