/*
 * Gson model of one entry in a story's pay ranking: the paying user's id, the story id, the total
 * fee as a string and a nested user object.
 */
package com.branetix.extramessage.entity.response;

import com.google.gson.annotations.SerializedName;

public class StoryDetailRankInfoEntity {
    @SerializedName("user_id")
    private int userId;
    @SerializedName("story_id")
    private int storyId;
    /**
     * Kept as the text received, so no rounding or currency handling happens here.
     */
    @SerializedName("total_fee")
    private String totalFee;
    @SerializedName("user")
    private StoryDetailRankInfoUserEntity user;

    public int getStoryId() {
        return storyId;
    }

    public String getTotalFee() {
        return totalFee;
    }

    public StoryDetailRankInfoUserEntity getUser() {
        return user;
    }

    public int getUserId() {
        return userId;
    }

    public void setStoryId(int storyId) {
        this.storyId = storyId;
    }

    public void setTotalFee(String totalFee) {
        this.totalFee = totalFee;
    }

    public void setUser(StoryDetailRankInfoUserEntity user) {
        this.user = user;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        // Prints the nested user through its own toString, and prints null when the user key was
        // absent.
        return "StoryDetailRankInfoEntity{" + "userId=" + userId + ", storyId=" + storyId + ", totalFee='" + totalFee + '\'' + ", user=" + user + '}';
    }
}
