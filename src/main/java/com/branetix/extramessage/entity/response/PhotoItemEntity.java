/*
 * Represents one picture entry decoded by Gson, with a list of resources, and can be passed
 * between components as a Parcelable. Helper methods derive state from the fields: a missing user
 * marks the entry locked, and the type string tells whether a live resource is offered. The
 * resource list is scanned for the live item and for whether that item carries a user.
 * writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.branetix.extramessage.entity.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import io.galvafen.utils.util.Strings;

import java.io.Serializable;
import java.util.List;

public class PhotoItemEntity implements Parcelable, Serializable {
    /**
     * These values are compared against type here, and RESOURCE_TYPE_LIVE is also compared against
     * each resource's type in PhotoItemResourceEntity.isLive.
     */
    public static final String RESOURCE_TYPE_PICTURE = "picture";
    public static final String RESOURCE_TYPE_LIVE    = "live";
    public static final String RESOURCE_TYPE_BOTH    = "picture_live";

    @SerializedName("picture_no")
    private String                          pictureNo;
    @SerializedName("url")
    private String                          url;
    @SerializedName("user")
    private EmbeddedUserEntity              user;
    @SerializedName("type")
    private String                          type;
    @SerializedName("resource")
    private List<PhotoItemResourceEntity>   resource;
    @SerializedName("thumb")
    private String                          thumb;
    @SerializedName("tip")
    private String                          tip;
    @SerializedName("story_id")
    private int                             storyId;

    public String getPictureNo() {
        return pictureNo;
    }

    public String getUrl() {
        return url;
    }

    public EmbeddedUserEntity getUser() {
        return user;
    }

    public String getType() {
        return type;
    }

    public List<PhotoItemResourceEntity> getResource() {
        return resource;
    }

    public String getThumb() {
        return thumb;
    }

    public PhotoItemEntity setThumb(String thumb) {
        this.thumb = thumb;
        return this;
    }

    public String getTip() {
        return tip;
    }

    public PhotoItemEntity setTip(String tip) {
        this.tip = tip;
        return this;
    }

    public int getStoryId() {
        return storyId;
    }

    public PhotoItemEntity setStoryId(int storyId) {
        this.storyId = storyId;
        return this;
    }

    /**
     * Locked simply means no user object is held; there is no separate flag, so passing null to
     * setUser locks the entry again.
     */
    public boolean isLock() {
        return user == null;
    }

    /**
     * Checks type against RESOURCE_TYPE_BOTH only; RESOURCE_TYPE_PICTURE and RESOURCE_TYPE_LIVE
     * are not tested here.
     */
    public boolean hasLive() {
        return Strings.isEquals(RESOURCE_TYPE_BOTH, type);
    }

    /**
     * Returns the first resource whose isLive() is true, or null when none matches. For a list of
     * picture, live and live resources it returns the second element. The loop iterates resource
     * directly, so the list must be set before this is called.
     */
    public PhotoItemResourceEntity getLive() {
        for (PhotoItemResourceEntity entity : resource) {
            if (entity.isLive()) {
                return entity;
            }
        }
        return null;
    }

    /**
     * True only when a live resource exists and it carries a user object. It is false both when
     * the live resource has no user and when there is no live resource at all.
     */
    public boolean hasBuyLive() {
        PhotoItemResourceEntity live = getLive();
        return live != null && live.getUser() != null;
    }

    public PhotoItemEntity() {
    }

    /**
     * Reads in the same order writeToParcel writes.
     */
    protected PhotoItemEntity(Parcel in) {
        pictureNo = in.readString();
        url = in.readString();
        user = in.readParcelable(PhotoItemResourceEntity.class.getClassLoader());
        type = in.readString();
        // Rebuilds the list with PhotoItemResourceEntity.CREATOR, matching writeTypedList in
        // writeToParcel; a null list is written as a marker and read back as null.
        resource = in.createTypedArrayList(PhotoItemResourceEntity.CREATOR);
        thumb = in.readString();
        tip = in.readString();
        storyId = in.readInt();
    }

    public static final Creator<PhotoItemEntity> CREATOR = new Creator<PhotoItemEntity>() {
        @Override
        public PhotoItemEntity createFromParcel(Parcel in) {
            return new PhotoItemEntity(in);
        }

        @Override
        public PhotoItemEntity[] newArray(int size) {
            return new PhotoItemEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pictureNo);
        dest.writeString(url);
        dest.writeParcelable(user, flags);
        dest.writeString(type);
        dest.writeTypedList(resource);
        dest.writeString(thumb);
        dest.writeString(tip);
        dest.writeInt(storyId);
    }

    public void setResource(List<PhotoItemResourceEntity> resource) {
        this.resource = resource;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUser(EmbeddedUserEntity user) {
        this.user = user;
    }

    public void setPictureNo(String pictureNo) {
        this.pictureNo = pictureNo;
    }

    @Override
    public String toString() {
        // Prints only pictureNo, url, user, type and resource; thumb, tip and storyId do not
        // appear in the output.
        return "PhotoItemEntity{" +
                "pictureNo='" + pictureNo + '\'' +
                ", url='" + url + '\'' +
                ", user=" + user +
                ", type='" + type + '\'' +
                ", resource=" + resource +
                '}';
    }
}
