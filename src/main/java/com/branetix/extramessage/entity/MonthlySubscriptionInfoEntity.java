/*
 * Carries the four values that describe a monthly subscription product: id, title, price and type.
 * Gson fills them from the JSON keys month_card_id, month_card_name, month_card_price and type.
 * Two constructors copy the same four getters from either a story introduction item or a story
 * detail, so both sources yield the same shape. The object can also be passed as a Parcel, where
 * writeToParcel and the Parcel constructor must keep the order id, title, price, type.
 */
package com.branetix.extramessage.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.branetix.extramessage.entity.response.StoryDetailEntity;
import com.branetix.extramessage.entity.response.StoryIntroductionItemEntity;

import java.io.Serializable;

public class MonthlySubscriptionInfoEntity implements Parcelable, Serializable {
    /**
     * The JSON names differ from the field names, so renaming a field is safe but changing an
     * annotation changes what Gson reads.
     */
    @SerializedName("month_card_id")
    private int monthlySubscriptionProductId;
    @SerializedName("month_card_name")
    private String monthlySubscriptionProductTitle;
    @SerializedName("month_card_price")
    private String monthlySubscriptionProductPrice;
    @SerializedName("type")
    private String monthlySubscriptionProductType;

    /**
     * Gson and other callers can build an empty instance, leaving the id at 0 and the strings
     * null.
     */
    public MonthlySubscriptionInfoEntity() {
    }

    /**
     * Copies the values as they are, so a null title or price on the source stays null here.
     */
    public MonthlySubscriptionInfoEntity(StoryIntroductionItemEntity itemEntity) {
        this.monthlySubscriptionProductId = itemEntity.getMonthlySubscriptionProductId();
        this.monthlySubscriptionProductPrice = itemEntity.getMonthlySubscriptionProductPrice();
        this.monthlySubscriptionProductTitle = itemEntity.getMonthlySubscriptionProductTitle();
        this.monthlySubscriptionProductType = itemEntity.getMonthlySubscriptionProductType();
    }

    /**
     * Mirrors the other copy constructor field for field, so both sources must expose the same
     * four getters.
     */
    public MonthlySubscriptionInfoEntity(StoryDetailEntity entity) {
        this.monthlySubscriptionProductId = entity.getMonthlySubscriptionProductId();
        this.monthlySubscriptionProductPrice = entity.getMonthlySubscriptionProductPrice();
        this.monthlySubscriptionProductTitle = entity.getMonthlySubscriptionProductTitle();
        this.monthlySubscriptionProductType = entity.getMonthlySubscriptionProductType();
    }

    /**
     * Reads int, then three strings, in the order writeToParcel writes them; swapping two reads
     * would silently swap title and price.
     */
    protected MonthlySubscriptionInfoEntity(Parcel in) {
        monthlySubscriptionProductId = in.readInt();
        monthlySubscriptionProductTitle = in.readString();
        monthlySubscriptionProductPrice = in.readString();
        monthlySubscriptionProductType = in.readString();
    }

    /**
     * Android calls this to rebuild instances and typed arrays when unparcelling.
     */
    public static final Creator<MonthlySubscriptionInfoEntity> CREATOR = new Creator<MonthlySubscriptionInfoEntity>() {
        @Override
        public MonthlySubscriptionInfoEntity createFromParcel(Parcel in) {
            return new MonthlySubscriptionInfoEntity(in);
        }

        @Override
        public MonthlySubscriptionInfoEntity[] newArray(int size) {
            return new MonthlySubscriptionInfoEntity[size];
        }
    };

    public int getMonthlySubscriptionProductId() {
        return monthlySubscriptionProductId;
    }

    public String getMonthlySubscriptionProductPrice() {
        return monthlySubscriptionProductPrice;
    }

    public String getMonthlySubscriptionProductTitle() {
        return monthlySubscriptionProductTitle;
    }

    public String getMonthlySubscriptionProductType() {
        return monthlySubscriptionProductType;
    }

    /**
     * Each setter returns this so several can be chained on one instance.
     */
    public MonthlySubscriptionInfoEntity setMonthlySubscriptionProductId(int monthlySubscriptionProductId) {
        this.monthlySubscriptionProductId = monthlySubscriptionProductId;
        return this;
    }

    public MonthlySubscriptionInfoEntity setMonthlySubscriptionProductPrice(String monthlySubscriptionProductPrice) {
        this.monthlySubscriptionProductPrice = monthlySubscriptionProductPrice;
        return this;
    }

    public MonthlySubscriptionInfoEntity setMonthlySubscriptionProductTitle(String monthlySubscriptionProductTitle) {
        this.monthlySubscriptionProductTitle = monthlySubscriptionProductTitle;
        return this;
    }

    public MonthlySubscriptionInfoEntity setMonthlySubscriptionProductType(String monthlySubscriptionProductType) {
        this.monthlySubscriptionProductType = monthlySubscriptionProductType;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Any new field must be added here and to the Parcel constructor at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(monthlySubscriptionProductId);
        dest.writeString(monthlySubscriptionProductTitle);
        dest.writeString(monthlySubscriptionProductPrice);
        dest.writeString(monthlySubscriptionProductType);
    }

    /**
     * Quotes the string fields so that null and empty values can be told apart in logs.
     */
    @Override
    public String toString() {
        return "MonthlySubscriptionInfoEntity{" +
                "monthlySubscriptionProductId=" + monthlySubscriptionProductId +
                ", monthlySubscriptionProductTitle='" + monthlySubscriptionProductTitle + '\'' +
                ", monthlySubscriptionProductPrice='" + monthlySubscriptionProductPrice + '\'' +
                ", monthlySubscriptionProductType='" + monthlySubscriptionProductType + '\'' +
                '}';
    }
}
