/*
 * Models a comment from JSON: its text content, story id, user id, and a nested ProfileEntity for
 * the author. The setters return this so a comment can be built in one chained expression. equals
 * and hashCode cover all four fields. The Parcelable methods write and read the fields in the same
 * order, with the profile nested as its own Parcelable.
 */
package com.branetix.extramessage.entity.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

/**
 * <h1>评论实体类</h1>.
 */
public class CommentEntity implements Parcelable{
    /** 评论内容 */
    private String content;
    /** story_id */
    @SerializedName("story_id")
    private int storyId;
    /** user_id */
    @SerializedName("user_id")
    private int userId;
    /** 用户信息 */
    private ProfileEntity user;

    /**
     * Empty constructor for building a comment through the chained setters.
     */
    public CommentEntity() {
    }

    public String getContent() {
        return content;
    }

    public int getStoryId() {
        return storyId;
    }

    public ProfileEntity getUser() {
        return user;
    }

    public int getUserId() {
        return userId;
    }

    public CommentEntity setContent(String content) {
        this.content = content;
        return this;
    }

    public CommentEntity setStoryId(int storyId) {
        this.storyId = storyId;
        return this;
    }

    public CommentEntity setUser(ProfileEntity user) {
        this.user = user;
        return this;
    }

    public CommentEntity setUserId(int user_id) {
        this.userId = user_id;
        return this;
    }

    /**
     * Compares the author through ProfileEntity.equals, so two comments with the same ids and text
     * but unequal profiles are unequal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CommentEntity that = (CommentEntity) o;
        return storyId == that.storyId &&
                userId == that.userId &&
                Objects.equals(content, that.content) &&
                Objects.equals(user, that.user);
    }

    @Override
    public int hashCode() {
        return Objects.hash(storyId, userId, content, user);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here is content, storyId, userId, user; the Parcel constructor must read in
     * exactly this order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.content);
        dest.writeInt(this.storyId);
        dest.writeInt(this.userId);
        dest.writeParcelable(this.user, flags);
    }

    protected CommentEntity(Parcel in) {
        this.content = in.readString();
        this.storyId = in.readInt();
        this.userId = in.readInt();
        // Uses ProfileEntity's class loader to resolve the nested profile; a null user is written
        // as null and read back as null.
        this.user = in.readParcelable(ProfileEntity.class.getClassLoader());
    }

    /**
     * Creator that Android uses to rebuild comments and comment arrays from a Parcel.
     */
    public static final Parcelable.Creator<CommentEntity> CREATOR = new Parcelable.Creator<CommentEntity>() {
        @Override
        public CommentEntity createFromParcel(Parcel source) {
            return new CommentEntity(source);
        }

        @Override
        public CommentEntity[] newArray(int size) {
            return new CommentEntity[size];
        }
    };
}
