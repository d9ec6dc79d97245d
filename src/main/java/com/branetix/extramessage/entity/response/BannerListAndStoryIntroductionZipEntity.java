/*
 * Bundles a list of banners with one story introduction so both can travel together as a
 * Parcelable or Serializable value. The fields are set by the two-argument constructor or by
 * chainable setters. equals and hashCode use both fields, and list equality is decided element by
 * element through BannerItemEntity.equals. In a Parcel, the list goes first and the introduction
 * second.
 */
package com.branetix.extramessage.entity.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class BannerListAndStoryIntroductionZipEntity implements Parcelable, Serializable {
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        BannerListAndStoryIntroductionZipEntity that = (BannerListAndStoryIntroductionZipEntity) o;
        return Objects.equals(bannerItemEntities, that.bannerItemEntities) &&
                Objects.equals(storyIntroductionEntity, that.storyIntroductionEntity);
    }

    @Override
    public int hashCode() {
        return Objects.hash(bannerItemEntities, storyIntroductionEntity);
    }

    /**
     * The empty constructor leaves both fields null.
     */
    public BannerListAndStoryIntroductionZipEntity(){}

    public BannerListAndStoryIntroductionZipEntity(List<BannerItemEntity> bannerItemEntities,
                                                   StoryIntroductionEntity storyIntroductionEntity) {
        this.bannerItemEntities = bannerItemEntities;
        this.storyIntroductionEntity = storyIntroductionEntity;
    }

    private List<BannerItemEntity> bannerItemEntities;

    private StoryIntroductionEntity storyIntroductionEntity;

    public List<BannerItemEntity> getBannerItemEntities() {
        return bannerItemEntities;
    }

    public StoryIntroductionEntity getStoryIntroductionEntity() {
        return storyIntroductionEntity;
    }

    public BannerListAndStoryIntroductionZipEntity setBannerItemEntities(List<BannerItemEntity> banner_items) {
        this.bannerItemEntities = banner_items;
        return this;
    }

    public BannerListAndStoryIntroductionZipEntity setStoryIntroductionEntity(StoryIntroductionEntity story_introduction) {
        this.storyIntroductionEntity = story_introduction;
        return this;
    }

    @Override
    public String toString() {
        return "BannerListAndStoryIntroductionZipEntity{" +
                "bannerItemEntities=" + bannerItemEntities +
                ", storyIntroductionEntity=" + storyIntroductionEntity +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Starts with a new ArrayList so readList has a list to fill. A list written as null therefore
     * comes back empty rather than null, which makes the rebuilt object unequal to the original.
     */
    protected BannerListAndStoryIntroductionZipEntity(Parcel in) {
        this.bannerItemEntities = new ArrayList<>();
        // Each element was written through writeValue, so each BannerItemEntity is rebuilt by its
        // own CREATOR using the given class loader.
        in.readList(this.bannerItemEntities, BannerItemEntity.class.getClassLoader());
        this.storyIntroductionEntity = in.readParcelable(StoryIntroductionEntity.class.getClassLoader());

    }

    public static final Creator<BannerListAndStoryIntroductionZipEntity> CREATOR = new Creator<BannerListAndStoryIntroductionZipEntity>() {
        @Override
        public BannerListAndStoryIntroductionZipEntity createFromParcel(Parcel source) {
            return new BannerListAndStoryIntroductionZipEntity(source);
        }

        @Override
        public BannerListAndStoryIntroductionZipEntity[] newArray(int size) {
            return new BannerListAndStoryIntroductionZipEntity[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeList writes each banner through writeValue, including its class name, unlike a
        // typed list.
        dest.writeList(this.bannerItemEntities);
        // The introduction is nested with its class name; readParcelable on the other side returns
        // null if it was written as null.
        dest.writeParcelable(this.storyIntroductionEntity, flags);

    }
}
