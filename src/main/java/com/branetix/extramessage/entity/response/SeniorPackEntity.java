/*
 * Pairs a story id with one package's details so the pair can be parsed from JSON and passed
 * through a Parcel. The nested package is written with writeParcelable and read back with its own
 * class loader, so its own Parcelable code decides what survives the trip. Both setters return
 * this for chaining.
 */
package com.branetix.extramessage.entity.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class SeniorPackEntity implements Parcelable {
    @SerializedName("story_id")
    private String storyId;
    /**
     * It has no SerializedName and is package-private. Gson reads it by its field name from the
     * key detail, and code in the same package can set it directly.
     */
    StoryDetailPackageInfoEntity detail;

    public SeniorPackEntity() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SeniorPackEntity seniorPackEntity = (SeniorPackEntity) o;
        // Delegates to the package's equals, which ignores its cover image and title, so two packs
        // that differ only there compare equal.
        return Objects.equals(storyId, seniorPackEntity.storyId) && Objects.equals(detail, seniorPackEntity.detail);
    }

    @Override
    public int hashCode() {
        return Objects.hash(storyId, detail);
    }

    /**
     * Reads storyId before detail, mirroring writeToParcel. A null detail written there comes back
     * as null.
     */
    protected SeniorPackEntity(Parcel in) {
        storyId = in.readString();
        detail = in.readParcelable(StoryDetailPackageInfoEntity.class.getClassLoader());
    }

    public StoryDetailPackageInfoEntity getDetail() {
        return detail;
    }

    public String getStoryId() {
        return storyId;
    }

    public SeniorPackEntity setDetail(StoryDetailPackageInfoEntity detail) {
        this.detail = detail;
        return this;
    }

    public SeniorPackEntity setStoryId(String storyId) {
        this.storyId = storyId;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(storyId);
        dest.writeParcelable(detail, flags);
    }

    public static final Creator<SeniorPackEntity> CREATOR = new Creator<SeniorPackEntity>() {
        @Override
        public SeniorPackEntity createFromParcel(Parcel in) {
            return new SeniorPackEntity(in);
        }

        @Override
        public SeniorPackEntity[] newArray(int size) {
            return new SeniorPackEntity[size];
        }
    };
}
