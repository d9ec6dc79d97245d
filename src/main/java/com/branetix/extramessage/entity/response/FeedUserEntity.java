package com.branetix.extramessage.entity.response;

import com.google.gson.annotations.SerializedName;

/**
 * One row of a pay ranking page: the payer and the comment left with the order, null if none.
 */
public class FeedUserEntity {
    @SerializedName("user")
    private ProfileEntity user;
    @SerializedName("comment")
    private CommentEntity comment;

    public CommentEntity getComment() {
        return comment;
    }

    public ProfileEntity getUser() {
        return user;
    }
}
