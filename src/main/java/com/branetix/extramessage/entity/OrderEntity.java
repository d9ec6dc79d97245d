/*
 * Holds one order record that Gson fills from JSON, covering story, fee, order number, user,
 * product, timestamps and pay time, along with a list of codes and a package detail. The annotated
 * fields map snake_case JSON keys, while id, codes and detail have no annotation and match keys of
 * the same name. The record is passed between components as a Parcel: twelve scalar fields are
 * written first, then the codes list, then the nested detail, and the Parcel constructor reads
 * them back in exactly that order. Money and times stay as strings as received.
 */
package com.branetix.extramessage.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.branetix.extramessage.entity.response.CodeEntity;
import com.branetix.extramessage.entity.response.StoryDetailPackageInfoEntity;

import java.util.ArrayList;
import java.util.List;

public class OrderEntity implements Parcelable {
    @SerializedName("story_id")
    private int storyId;
    @SerializedName("story_no")
    private String storyNo;
    @SerializedName("total_fee")
    private String totalFee;
    @SerializedName("order_number")
    private String orderNumber;
    @SerializedName("user_id")
    private int userId;
    @SerializedName("order_type")
    private String orderType;
    @SerializedName("product_id")
    private int productId;
    @SerializedName("product_type")
    private String productType;
    @SerializedName("updated_at")
    private String updatedAt;
    @SerializedName("created_at")
    private String createdAt;
    @SerializedName("pay_time")
    private String payTime;

    /**
     * Has no SerializedName, so Gson matches the JSON key id directly.
     */
    private int id;

    /**
     * Public and unannotated, so callers can change it directly and Gson reads it from a key named
     * codes.
     */
    public List<CodeEntity> codes;
    public StoryDetailPackageInfoEntity detail;

    public OrderEntity() {
    }

    /**
     * Every read must match the type and position of the matching write in writeToParcel, or later
     * fields would be misread.
     */
    protected OrderEntity(Parcel in) {
        storyId = in.readInt();
        storyNo = in.readString();
        totalFee = in.readString();
        orderNumber = in.readString();
        userId = in.readInt();
        orderType = in.readString();
        productId = in.readInt();
        productType = in.readString();
        updatedAt = in.readString();
        createdAt = in.readString();
        payTime = in.readString();
        id = in.readInt();
        // A fresh list is created first because readList fills an existing list rather than
        // returning a new one.
        codes = new ArrayList<>();
        in.readList(codes,CodeEntity.class.getClassLoader());
        // Uses the class loader of StoryDetailPackageInfoEntity so the nested Parcelable class can
        // be found when it is rebuilt.
        detail = in.readParcelable(StoryDetailPackageInfoEntity.class.getClassLoader());
    }

    public static final Creator<OrderEntity> CREATOR = new Creator<OrderEntity>() {
        @Override
        public OrderEntity createFromParcel(Parcel in) {
            return new OrderEntity(in);
        }

        @Override
        public OrderEntity[] newArray(int size) {
            return new OrderEntity[size];
        }
    };

    public List<CodeEntity> getCodes() {
        return codes;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public StoryDetailPackageInfoEntity getDetail() {
        return detail;
    }

    public int getId() {
        return id;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getPayTime() {
        return payTime;
    }

    public int getProductId() {
        return productId;
    }

    public String getProductType() {
        return productType;
    }

    public int getStoryId() {
        return storyId;
    }

    public String getStoryNo() {
        return storyNo;
    }

    public String getTotalFee() {
        return totalFee;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public int getUserId() {
        return userId;
    }

    /**
     * Some setters return this for chaining while others return void, so only these can be
     * chained.
     */
    public OrderEntity setCodes(List<CodeEntity> codes) {
        this.codes = codes;
        return this;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public OrderEntity setDetail(StoryDetailPackageInfoEntity detail) {
        this.detail = detail;
        return this;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public OrderEntity setPayTime(String payTime) {
        this.payTime = payTime;
        return this;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public void setStoryId(int storyId) {
        this.storyId = storyId;
    }

    public void setStoryNo(String storyNo) {
        this.storyNo = storyNo;
    }

    public void setTotalFee(String totalFee) {
        this.totalFee = totalFee;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Scalars are written in field order, and id comes last among them, after payTime.
        dest.writeInt(storyId);
        dest.writeString(storyNo);
        dest.writeString(totalFee);
        dest.writeString(orderNumber);
        dest.writeInt(userId);
        dest.writeString(orderType);
        dest.writeInt(productId);
        dest.writeString(productType);
        dest.writeString(updatedAt);
        dest.writeString(createdAt);
        dest.writeString(payTime);
        dest.writeInt(id);
        // The codes list goes after all the scalars and before detail, matching the read order.
        dest.writeList(codes);
        dest.writeParcelable(detail,flags);
    }
}
