/*
 * Holds the text of one preset comment, read by Gson from "content".
 */
package com.branetix.extramessage.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 预设评论（投喂留言）
 */
public class CommonCommentEntity {
    @SerializedName("content")
    private String content;

    public String getContent() {
        return content;
    }

    /**
     * Returns this so calls can chain.
     */
    public CommonCommentEntity setContent(String content) {
        this.content = content;
        return this;
    }
}
