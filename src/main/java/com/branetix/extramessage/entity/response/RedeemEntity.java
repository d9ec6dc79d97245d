/*
 * Gson-bound record of a redeem result: an id read from the string_id key, a title and a
 * description, with getters, setters and a toString over all three.
 */
package com.branetix.extramessage.entity.response;

import com.google.gson.annotations.SerializedName;

public class RedeemEntity {
    /**
     * The id arrives as a string under string_id, so no numeric conversion happens here.
     */
    @SerializedName("string_id")
    private String chapterId;
    @SerializedName("title")
    private String title;
    @SerializedName("desc")
    private String desc;

    public String getChapterId() {
        return chapterId;
    }

    public String getDesc() {
        return desc;
    }

    public String getTitle() {
        return title;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return "RedeemEntity{" + "chapterId='" + chapterId + '\'' + ", title='" + title + '\'' + ", desc='" + desc + '\'' + '}';
    }
}
