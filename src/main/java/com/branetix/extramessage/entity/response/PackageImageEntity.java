/*
 * Carries two image strings decoded by Gson and lets them cross Android component boundaries as a
 * Parcelable; equality and hashing compare both strings by value.
 */
package com.branetix.extramessage.entity.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class PackageImageEntity implements Parcelable {
    @SerializedName("head_img")
    private String headImg;
    @SerializedName("head_ornament")
    private String headOrnament;

    public String getHeadImg() {
        return headImg;
    }

    public PackageImageEntity setHeadImg(String headImg) {
        this.headImg = headImg;
        return this;
    }

    public String getHeadOrnament() {
        return headOrnament;
    }

    public PackageImageEntity setHeadOrnament(String headOrnament) {
        this.headOrnament = headOrnament;
        return this;
    }

    public PackageImageEntity() {
    }

    /**
     * Reads headImg and then headOrnament, the order writeToParcel writes them; swapping only one
     * side would put each value into the other field.
     */
    protected PackageImageEntity(Parcel in) {
        headImg = in.readString();
        headOrnament = in.readString();
    }

    public static final Creator<PackageImageEntity> CREATOR = new Creator<PackageImageEntity>() {
        @Override
        public PackageImageEntity createFromParcel(Parcel in) {
            return new PackageImageEntity(in);
        }

        @Override
        public PackageImageEntity[] newArray(int size) {
            return new PackageImageEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(headImg);
        dest.writeString(headOrnament);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Compares getClass() rather than using instanceof, so a subclass instance never equals a
        // base instance, even with the same strings.
        if (o == null || getClass() != o.getClass()) return false;
        PackageImageEntity that = (PackageImageEntity) o;
        return Objects.equals(headImg, that.headImg) &&
               Objects.equals(headOrnament, that.headOrnament);
    }

    @Override
    public int hashCode() {
        // Built from the same two fields that equals compares, so equal objects always hash alike;
        // Objects.hash accepts null fields.
        return Objects.hash(headImg, headOrnament);
    }
}
