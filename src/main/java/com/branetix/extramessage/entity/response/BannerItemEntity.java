/*
 * Represents one banner from JSON: id, type, image, story id, url, an optional gift, and creation
 * and update times. It is both Parcelable, for passing between Android components, and
 * Serializable. equals and hashCode compare all eight fields. The Parcel constructor reads them in
 * the same order writeToParcel writes them, with the gift nested as its own Parcelable.
 */
package com.branetix.extramessage.entity.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Objects;

public class BannerItemEntity implements Parcelable, Serializable {
    @SerializedName("id")
    private int id;

    /**
     * Source-only annotation with no members; it is discarded at compile time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface BannerType {}

    /**
     * String constants that callers can compare with the type field; this class itself never reads
     * them.
     */
    public static final String TYPE_STORY = "story";
    public static final String TYPE_CONTENT = "content";
    public static final String TYPE_URL = "url";
    public static final String TYPE_GIFT = "gift";
    public static final String WEB_TYPE_CARD = "month_card";
    @SerializedName("type")
    private String type;
    @SerializedName("image")
    private String image;
    @SerializedName("story_id")
    private int storyId;
    @SerializedName("url")
    private String url;
    @SerializedName("gift")
    private GiftEntity gift;
    @SerializedName("created_at")
    private String createdAt;
    @SerializedName("updated_at")
    private String updatedAt;

    public BannerItemEntity() {
    }

    /**
     * Unlike the other setters, setGift returns this so that calls can be chained.
     */
    public BannerItemEntity setGift(GiftEntity gift) {
        this.gift = gift;
        return this;
    }

    /**
     * Compares every serialized field, including gift through GiftEntity's own equals. Because
     * getClass is compared, an instance of a subclass never equals an instance of this class.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        BannerItemEntity that = (BannerItemEntity) o;
        return id == that.id &&
                storyId == that.storyId &&
                Objects.equals(type, that.type) &&
                Objects.equals(image, that.image) &&
                Objects.equals(url, that.url) &&
                Objects.equals(gift, that.gift) &&
                Objects.equals(createdAt, that.createdAt) &&
                Objects.equals(updatedAt, that.updatedAt);
    }

    /**
     * Hashes the same eight fields that equals compares, so equal objects always get equal hashes.
     */
    @Override
    public int hashCode() {
        return Objects.hash(id, type, image, storyId, url, gift, createdAt, updatedAt);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public GiftEntity getGift() {
        return gift;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getStoryId() {
        return storyId;
    }

    public void setStoryId(int story_id) {
        this.storyId = story_id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    @Override
    public String toString() {
        return "BannerItemEntity{" +
                "id=" + id +
                ", type='" + type + '\'' +
                ", image='" + image + '\'' +
                ", storyId=" + storyId +
                ", url='" + url + '\'' +
                ", gift='" + gift + '\'' +
                ", createdAt='" + createdAt + '\'' +
                ", updatedAt='" + updatedAt + '\'' +
                '}';
    }

    /**
     * Creator that Android calls to rebuild instances; it delegates to the protected Parcel
     * constructor.
     */
    public static final Creator<BannerItemEntity> CREATOR = new Creator<BannerItemEntity>() {
        @Override
        public BannerItemEntity[] newArray(int size) {
            return new BannerItemEntity[size];
        }

        @Override
        public BannerItemEntity createFromParcel(Parcel source) {
            return new BannerItemEntity(source);
        }
    };
    /**
     * Reads fields in the order writeToParcel writes them; any change to one side must be mirrored
     * in the other.
     */
    protected BannerItemEntity(Parcel in) {
        this.id = in.readInt();
        this.type = in.readString();
        this.image = in.readString();
        this.storyId = in.readInt();
        this.url = in.readString();
        // Uses GiftEntity's class loader to resolve the class name written with the gift; a null
        // gift comes back as null.
        this.gift = in.readParcelable(GiftEntity.class.getClassLoader());
        this.createdAt = in.readString();
        this.updatedAt = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.type);
        dest.writeString(this.image);
        dest.writeInt(this.storyId);
        dest.writeString(this.url);
        // writeParcelable records the gift's class name before its data, which readParcelable
        // needs to pick the right Creator.
        dest.writeParcelable(this.gift,flags);
        dest.writeString(this.createdAt);
        dest.writeString(this.updatedAt);
    }
}
