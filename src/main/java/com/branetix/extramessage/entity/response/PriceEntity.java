/*
 * Describes one purchasable price option decoded by Gson, passable as a Parcelable and also
 * Serializable. The price stays a String as received, while the coin amount, status and story id
 * are ints. Because equals and hashCode cover all nine fields, two options match only when every
 * value matches. The Parcel constructor reads fields in exactly the order writeToParcel writes
 * them.
 */
package com.branetix.extramessage.entity.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

public class PriceEntity implements Parcelable, Serializable {
    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
    @SerializedName("desc")
    private String desc;
    /**
     * Text as sent by the server, not a number; nothing here parses it, so formatting or
     * arithmetic needs a conversion first.
     */
    @SerializedName("price")
    private String price;
    /**
     * Defaults to 0 when the key is absent, as do id, status and storyId.
     */
    @SerializedName("ciyo_coin")
    private int ciyoCoin;
    @SerializedName("app_store_id")
    private String appStoreId;
    @SerializedName("app_id")
    private String appId;
    @SerializedName("status")
    private int status;
    @SerializedName("story_id")
    private int storyId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getCiyoCoin() {
        return ciyoCoin;
    }

    public void setCiyoCoin(int ciyoCoin) {
        this.ciyoCoin = ciyoCoin;
    }

    public String getAppStoreId() {
        return appStoreId;
    }

    public void setAppStoreId(String appStoreId) {
        this.appStoreId = appStoreId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStoryId() {
        return storyId;
    }

    public void setStoryId(int storyId) {
        this.storyId = storyId;
    }

    @Override
    public String toString() {
        // Quotes String fields and prints ints bare; all nine fields appear.
        return "PriceEntity{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", desc='" + desc + '\'' +
                ", price='" + price + '\'' +
                ", ciyoCoin=" + ciyoCoin +
                ", appStoreId='" + appStoreId + '\'' +
                ", appId='" + appId + '\'' +
                ", status=" + status +
                ", storyId=" + storyId +
                '}';
    }

    public PriceEntity() {
    }

    /**
     * Reads an int, three Strings, an int, two Strings and two ints, in the written order. Reading
     * a String where an int was written would shift every later field out of line.
     */
    protected PriceEntity(Parcel in) {
        id = in.readInt();
        name = in.readString();
        desc = in.readString();
        price = in.readString();
        ciyoCoin = in.readInt();
        appStoreId = in.readString();
        appId = in.readString();
        status = in.readInt();
        storyId = in.readInt();
    }

    public static final Creator<PriceEntity> CREATOR = new Creator<PriceEntity>() {
        @Override
        public PriceEntity createFromParcel(Parcel in) {
            return new PriceEntity(in);
        }

        @Override
        public PriceEntity[] newArray(int size) {
            return new PriceEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(desc);
        dest.writeString(price);
        dest.writeInt(ciyoCoin);
        dest.writeString(appStoreId);
        dest.writeString(appId);
        dest.writeInt(status);
        dest.writeInt(storyId);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Compares getClass() rather than using instanceof, so only exact PriceEntity instances
        // can be equal.
        if (o == null || getClass() != o.getClass()) return false;
        PriceEntity that = (PriceEntity) o;
        // Compares the four ints with == before the five Objects.equals calls on the strings, and
        // Objects.equals treats two nulls as equal.
        return id == that.id &&
               ciyoCoin == that.ciyoCoin &&
               status == that.status &&
               storyId == that.storyId &&
               Objects.equals(name, that.name) &&
               Objects.equals(desc, that.desc) &&
               Objects.equals(price, that.price) &&
               Objects.equals(appStoreId, that.appStoreId) &&
               Objects.equals(appId, that.appId);
    }

    @Override
    public int hashCode() {
        // Hashes the same nine fields that equals compares, so equal objects always share a hash
        // code.
        return Objects.hash(id, ciyoCoin, status, storyId, name, desc, price, appStoreId, appId);
    }
}
