/*
 * Describes one resource under a picture entry, decoded by Gson and passable as a Parcelable or
 * Serializable. Its type string decides whether it is the live resource that
 * PhotoItemEntity.getLive searches for. A non-null user on it is what PhotoItemEntity.hasBuyLive
 * checks.
 */
package com.branetix.extramessage.entity.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import io.galvafen.utils.util.Strings;

import java.io.Serializable;

public class PhotoItemResourceEntity implements Parcelable, Serializable {
    @SerializedName("id")
    private int id;
    @SerializedName("picture_no")
    private String pictureNo;
    @SerializedName("url")
    private String url;
    @SerializedName("file_type")
    private String fileType;
    @SerializedName("type")
    private String type;
    /**
     * Left null when the JSON omits it. PhotoItemEntity.hasBuyLive returns true only when this is
     * non-null on the live resource.
     */
    @SerializedName("user")
    private EmbeddedUserEntity user;
    @SerializedName("thumb")
    private String thumb;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPictureNo() {
        return pictureNo;
    }

    public void setPictureNo(String pictureNo) {
        this.pictureNo = pictureNo;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public EmbeddedUserEntity getUser() {
        return user;
    }

    public void setUser(EmbeddedUserEntity user) {
        this.user = user;
    }

    public PhotoItemResourceEntity() {
    }

    /**
     * Field order must mirror writeToParcel exactly.
     */
    protected PhotoItemResourceEntity(Parcel in) {
        id = in.readInt();
        pictureNo = in.readString();
        url = in.readString();
        fileType = in.readString();
        type = in.readString();
        // Uses EmbeddedUserEntity's class loader so the nested Parcelable can be created. This
        // read sits between type and thumb to match writeToParcel.
        user = in.readParcelable(EmbeddedUserEntity.class.getClassLoader());
        thumb = in.readString();
    }

    public static final Creator<PhotoItemResourceEntity> CREATOR = new Creator<PhotoItemResourceEntity>() {
        @Override
        public PhotoItemResourceEntity createFromParcel(Parcel in) {
            return new PhotoItemResourceEntity(in);
        }

        @Override
        public PhotoItemResourceEntity[] newArray(int size) {
            return new PhotoItemResourceEntity[size];
        }
    };

    /**
     * Compares type with the constant shared from PhotoItemEntity, so both classes agree on the
     * live value; a resource of type RESOURCE_TYPE_BOTH is not matched here.
     */
    public boolean isLive() {
        return Strings.isEquals(type, PhotoItemEntity.RESOURCE_TYPE_LIVE);
    }

    public String getThumb() {
        return thumb;
    }

    public PhotoItemResourceEntity setThumb(String thumb) {
        this.thumb = thumb;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes id first as an int, then the strings and the user in the order the Parcel
        // constructor reads them. A new field must be added at the same position in both places.
        dest.writeInt(id);
        dest.writeString(pictureNo);
        dest.writeString(url);
        dest.writeString(fileType);
        dest.writeString(type);
        dest.writeParcelable(user, flags);
        dest.writeString(thumb);
    }
}
