/*
 * Holds a single URL, parsed by Gson from the url key, and carries it through a Parcel as one
 * string.
 */
package com.branetix.extramessage.entity.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SplashEntity implements Parcelable {
    @SerializedName("url")
    private String url;

    public SplashEntity() {
    }

    protected SplashEntity(Parcel in) {
        url = in.readString();
    }

    public String getUrl() {
        return url;
    }

    /**
     * Returns this, so it can be chained straight after new SplashEntity().
     */
    public SplashEntity setUrl(String url) {
        this.url = url;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // url is the only field, so the Parcel constructor's single readString stays in step with
        // this write.
        dest.writeString(url);
    }

    public static final Creator<SplashEntity> CREATOR = new Creator<SplashEntity>() {
        @Override
        public SplashEntity createFromParcel(Parcel in) {
            return new SplashEntity(in);
        }

        @Override
        public SplashEntity[] newArray(int size) {
            return new SplashEntity[size];
        }
    };
}
