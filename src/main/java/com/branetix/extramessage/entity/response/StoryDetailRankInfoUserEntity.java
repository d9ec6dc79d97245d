/*
 * Read-only holder for a payer's avatar URL and nickname, filled by Gson from "avatar_url" and
 * "nickname". With no setters, its values come only from deserialization, and toString prints a
 * missing value as 'null'.
 */
package com.branetix.extramessage.entity.response;

import com.google.gson.annotations.SerializedName;

/**
 * The payer shown in a story's pay ranking.
 */
public class StoryDetailRankInfoUserEntity {
    @SerializedName("avatar_url")
    private String avatarUrl;
    @SerializedName("nickname")
    private String nickname;

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getNickname() {
        return nickname;
    }

    @Override
    public String toString() {
        return "StoryDetailRankInfoUserEntity{" + "avatarUrl='" + avatarUrl + '\'' + ", nickname='" + nickname + '\'' + '}';
    }
}
