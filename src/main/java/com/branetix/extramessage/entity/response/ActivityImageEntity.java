/*
 * Holds one image URL, filled by Gson from the "url" key and made Parcelable so it can go into a
 * Bundle or Intent.
 */
package com.branetix.extramessage.entity.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One picture of an NPC activity post.
 */
public class ActivityImageEntity implements Parcelable {
    @SerializedName("url")
    private String url;

    public ActivityImageEntity() {
    }

    /**
     * Reads the one string that writeToParcel writes; both must keep the same order if fields are
     * added.
     */
    protected ActivityImageEntity(Parcel in) {
        url = in.readString();
    }

    public String getUrl() {
        return url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
    }

    /**
     * Parcelable requires this static CREATOR to rebuild instances and arrays.
     */
    public static final Creator<ActivityImageEntity> CREATOR = new Creator<ActivityImageEntity>() {
        @Override
        public ActivityImageEntity createFromParcel(Parcel in) {
            return new ActivityImageEntity(in);
        }

        @Override
        public ActivityImageEntity[] newArray(int size) {
            return new ActivityImageEntity[size];
        }
    };
}
