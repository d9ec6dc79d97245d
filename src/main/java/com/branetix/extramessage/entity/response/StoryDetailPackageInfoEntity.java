/*
 * Describes one purchasable package of a story, parsed by Gson and passed between components as a
 * Parcelable. Its image comes either from the flat image string or from a nested cover object, and
 * getHead and getOrnament choose between them by whether the cover is present. writeToParcel and
 * the Parcel constructor move all ten fields in one fixed order. equals and hashCode use only
 * eight of them, leaving out the cover and the title.
 */
package com.branetix.extramessage.entity.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Objects;

public class StoryDetailPackageInfoEntity implements Parcelable {

    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
    @SerializedName("image")
    private String image;
    @SerializedName("price")
    private String price;
    /**
     * Bound to the android_introduction key, not to a plain introduction key.
     */
    @SerializedName("android_introduction")
    private String introduction;
    @SerializedName("type")
    private String type;
    /**
     * story, addtion and title carry no SerializedName, so Gson's default naming reads them from
     * keys spelled exactly like these field names.
     */
    private List<String> story;
    private String addtion;
    @SerializedName("cover_image")
    private PackageImageEntity coverImage;
    private String title;

    public StoryDetailPackageInfoEntity() {
    }

    /**
     * Compares id, name, image, price, introduction, type, story and addtion, so two packages that
     * differ only in coverImage or title are equal. hashCode hashes the same eight fields, which
     * keeps the two consistent.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        StoryDetailPackageInfoEntity that = (StoryDetailPackageInfoEntity) o;
        return id == that.id && Objects.equals(name, that.name) && Objects.equals(image, that.image) && Objects.equals(price, that.price) && Objects.equals(introduction, that.introduction) && Objects.equals(type, that.type) && Objects.equals(story, that.story) && Objects.equals(addtion, that.addtion);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, name, image, price, introduction, type, story, addtion);
    }

    /**
     * The order must match writeToParcel field for field. story is rebuilt as a new ArrayList of
     * strings, and a null cover written there reads back as null.
     */
    protected StoryDetailPackageInfoEntity(Parcel in) {
        id = in.readInt();
        name = in.readString();
        image = in.readString();
        price = in.readString();
        introduction = in.readString();
        type = in.readString();
        story = in.createStringArrayList();
        addtion = in.readString();
        coverImage = in.readParcelable(PackageImageEntity.class.getClassLoader());
        title = in.readString();
    }

    public String getAddtion() {
        return addtion;
    }

    public PackageImageEntity getCoverImage() {
        return coverImage;
    }

    /**
     * When a cover is present, its head image is returned as is, even if null, with no fallback to
     * image. Only a null cover falls back to the flat image string.
     */
    public String getHead() {
        if (null != coverImage) return coverImage.getHeadImg();
        return image;
    }

    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns an empty string rather than null when there is no cover, and the cover's own value
     * unchanged when there is one.
     */
    public String getOrnament() {
        if (null != coverImage) return coverImage.getHeadOrnament();
        return "";
    }

    public String getPrice() {
        return price;
    }

    public List<String> getStory() {
        return story;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public StoryDetailPackageInfoEntity setAddtion(String addtion) {
        this.addtion = addtion;
        return this;
    }

    public StoryDetailPackageInfoEntity setCoverImage(PackageImageEntity coverImage) {
        this.coverImage = coverImage;
        return this;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public StoryDetailPackageInfoEntity setStory(List<String> story) {
        this.story = story;
        return this;
    }

    public StoryDetailPackageInfoEntity setTitle(String title) {
        this.title = title;
        return this;
    }

    public StoryDetailPackageInfoEntity setType(String type) {
        this.type = type;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(image);
        dest.writeString(price);
        dest.writeString(introduction);
        dest.writeString(type);
        // writeStringList accepts a null list, and the reader's createStringArrayList turns it
        // back into null.
        dest.writeStringList(story);
        dest.writeString(addtion);
        dest.writeParcelable(coverImage, flags);
        dest.writeString(title);
    }

    public static final Creator<StoryDetailPackageInfoEntity> CREATOR = new Creator<StoryDetailPackageInfoEntity>() {
        @Override
        public StoryDetailPackageInfoEntity createFromParcel(Parcel in) {
            return new StoryDetailPackageInfoEntity(in);
        }

        @Override
        public StoryDetailPackageInfoEntity[] newArray(int size) {
            return new StoryDetailPackageInfoEntity[size];
        }
    };
}
