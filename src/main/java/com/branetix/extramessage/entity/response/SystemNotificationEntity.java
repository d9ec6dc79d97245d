/*
 * Holds a notification's text from the JSON "content" field; setContent returns this, so a locally
 * built notification can be chained.
 */
package com.branetix.extramessage.entity.response;

import com.google.gson.annotations.SerializedName;

/**
 * 系统通知消息
 */
public class SystemNotificationEntity {
    @SerializedName("content")
    private String content;

    public String getContent() {
        return content;
    }

    public SystemNotificationEntity setContent(String content) {
        this.content = content;
        return this;
    }
}
