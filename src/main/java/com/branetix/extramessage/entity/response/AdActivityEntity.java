/*
 * Describes an activity promotion read from JSON by Gson: its type, text content, image list, and
 * a link with its own image and description. It can be passed between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor must keep the same field order: type,
 * content, images, url, urlImage, urlDesc.
 */
package com.branetix.extramessage.entity.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AdActivityEntity implements Parcelable {
    public AdActivityEntity() {
    }

    @Override
    public String toString() {
        return "AdActivityEntity{" +
                "type='" + type + '\'' +
                ", content='" + content + '\'' +
                ", images=" + images +
                ", url='" + url + '\'' +
                ", urlImage='" + urlImage + '\'' +
                ", urlDesc='" + urlDesc + '\'' +
                '}';
    }

    /**
     * type : text
     * content : 一路走来，有你完美 送你相册一本，终生私藏
     */

    @SerializedName("type")
    private String type;
    @SerializedName("content")
    private String content;
    @SerializedName("images")
    private List<ActivityImageEntity> images;

    @SerializedName("url")
    private String url;
    @SerializedName("url_image")
    private String urlImage;
    @SerializedName("url_desc")
    private String urlDesc;


    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<ActivityImageEntity> getImages() {
        return images;
    }

    public void setImages(List<ActivityImageEntity> images) {
        this.images = images;
    }

    /**
     * url has no setter here; it is filled only by Gson through the field or by the Parcel
     * constructor.
     */
    public String getUrl() {
        return url;
    }


    public String getUrlImage() {
        return urlImage;
    }

    public void setUrlImage(String urlImage) {
        this.urlImage = urlImage;
    }

    public String getUrlDesc() {
        return urlDesc;
    }

    public void setUrlDesc(String urlDesc) {
        this.urlDesc = urlDesc;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }


    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering either side shifts
     * every later value.
     */
    protected AdActivityEntity(Parcel in) {
        this.type = in.readString();
        this.content = in.readString();
        // Rebuilds images through ActivityImageEntity.CREATOR, so that type must be Parcelable; a
        // null list written by writeTypedList comes back as null.
        this.images = in.createTypedArrayList(ActivityImageEntity.CREATOR );

        this.url = in.readString();
        this.urlImage = in.readString();
        this.urlDesc = in.readString();

    }

    /**
     * Static Creator that Android uses to rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<AdActivityEntity> CREATOR = new Creator<AdActivityEntity>() {
        @Override
        public AdActivityEntity createFromParcel(Parcel source) {
            return new AdActivityEntity(source);
        }

        @Override
        public AdActivityEntity[] newArray(int size) {
            return new AdActivityEntity[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.type);
        dest.writeString(this.content);
        // Writes images as a typed list without class names, matching createTypedArrayList on the
        // read side.
        dest.writeTypedList(images);
        dest.writeString(this.url);
        dest.writeString(this.urlImage);
        dest.writeString(this.urlDesc);

    }
}
