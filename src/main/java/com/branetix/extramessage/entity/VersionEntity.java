/*
 * Holds three version strings, one each for story, dictionary and picture data. Two instances are
 * equal when all three strings match through Strings.isEquals. hashCode is built from the same
 * three fields, so instances that match on all three hash alike. The object can be sent as a
 * Parcel, which stores the strings in the order story, dictionary, picture.
 */
package com.branetix.extramessage.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

import io.galvafen.utils.util.Strings;

public class VersionEntity implements Parcelable {
    @SerializedName("story_version")
    private String storyVersion;
    @SerializedName("dictionary_version")
    private String dictionaryVersion;
    @SerializedName("picture_version")
    private String pictureVersion;

    public VersionEntity() {
    }

    protected VersionEntity(Parcel in) {
        storyVersion = in.readString();
        dictionaryVersion = in.readString();
        pictureVersion = in.readString();
    }

    public static final Creator<VersionEntity> CREATOR = new Creator<VersionEntity>() {
        @Override
        public VersionEntity createFromParcel(Parcel in) {
            return new VersionEntity(in);
        }

        @Override
        public VersionEntity[] newArray(int size) {
            return new VersionEntity[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        // For null or an object of another type, this falls back to Object.equals, which is
        // identity and therefore false here.
        if(o instanceof VersionEntity) {
            VersionEntity another = (VersionEntity) o;
            // All three versions must match; for example, equal story and dictionary versions with
            // a different picture version return false.
            return (Strings.isEquals(another.getStoryVersion(), storyVersion))
                    && Strings.isEquals(another.getDictionaryVersion(), dictionaryVersion)
                    && Strings.isEquals(another.getPictureVersion(), pictureVersion);
        } else {
            return super.equals(o);
        }
    }

    @Override
    public int hashCode() {
        // Arrays.hashCode accepts null entries and counts each as 0, so unset versions do not
        // throw.
        return Arrays.hashCode(new Object[]{storyVersion, dictionaryVersion, pictureVersion});
    }

    public String getDictionaryVersion() {
        return dictionaryVersion;
    }

    public String getPictureVersion() {
        return pictureVersion;
    }

    public String getStoryVersion() {
        return storyVersion;
    }

    public void setDictionaryVersion(String dictionaryVersion) {
        this.dictionaryVersion = dictionaryVersion;
    }

    public void setPictureVersion(String pictureVersion) {
        this.pictureVersion = pictureVersion;
    }

    public void setStoryVersion(String storyVersion) {
        this.storyVersion = storyVersion;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads these three strings back in this exact order.
        dest.writeString(storyVersion);
        dest.writeString(dictionaryVersion);
        dest.writeString(pictureVersion);
    }
}
