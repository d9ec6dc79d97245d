/*
 * Gson model of a story's detail response. It holds basic text fields, the list of purchasable
 * packages, a pay ranking list, one senior pack, and a flat group of monthly-card product fields
 * taken from the same JSON object. It is not Parcelable, so only its SeniorPackEntity and its
 * package entries can be passed through a Parcel on their own. Setters store the given list and
 * object references as they are, with no copying, and absent values stay null or zero.
 */
package com.branetix.extramessage.entity.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StoryDetailEntity {
    /**
     * Gson leaves this at 0 when the id key is absent; the string fields below stay null in that
     * case.
     */
    @SerializedName("id")
    private int id;
    @SerializedName("title")
    private String title;
    @SerializedName("desc")
    private String desc;
    @SerializedName("introduction")
    private String introduction;
    @SerializedName("url")
    private String url;

    /**
     * Null rather than empty when the response has no packages key. The setter stores the caller's
     * list itself.
     */
    @SerializedName("packages")
    private List<StoryDetailPackageInfoEntity> packages;
    /**
     * Ranking entries, each holding a user id, a story id, a fee string and a nested user.
     */
    @SerializedName("pay_rank")
    private List<StoryDetailRankInfoEntity> payRank;
    /**
     * A single object, not a list.
     */
    @SerializedName("senior_pack")
    private SeniorPackEntity seniorPack;

    //月卡商品
    @SerializedName("month_card_id")
    private int monthlySubscriptionProductId;
    /**
     * The name, price and type of the monthly product sit at the top level of the story JSON,
     * beside the story's own fields. The price stays a string.
     */
    @SerializedName("month_card_name")
    private String monthlySubscriptionProductTitle;
    @SerializedName("month_card_price")
    private String monthlySubscriptionProductPrice;
    /**
     * The top-level JSON key type is bound to the product type, so the story itself has no
     * separate type field.
     */
    @SerializedName("type")
    private String monthlySubscriptionProductType;

    public String getDesc() {
        return desc;
    }

    public int getId() {
        return id;
    }

    public String getIntroduction() {
        return introduction;
    }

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

    public List<StoryDetailPackageInfoEntity> getPackages() {
        return packages;
    }

    public List<StoryDetailRankInfoEntity> getPayRank() {
        return payRank;
    }

    public SeniorPackEntity getSeniorPack() {
        return seniorPack;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    /**
     * The monthly product setters and setSeniorPack return this for chaining; the other setters
     * return void.
     */
    public StoryDetailEntity setMonthlySubscriptionProductId(int monthlySubscriptionProductId) {
        this.monthlySubscriptionProductId = monthlySubscriptionProductId;
        return this;
    }

    public StoryDetailEntity setMonthlySubscriptionProductPrice(String monthlySubscriptionProductPrice) {
        this.monthlySubscriptionProductPrice = monthlySubscriptionProductPrice;
        return this;
    }

    public StoryDetailEntity setMonthlySubscriptionProductTitle(String monthlySubscriptionProductTitle) {
        this.monthlySubscriptionProductTitle = monthlySubscriptionProductTitle;
        return this;
    }

    public StoryDetailEntity setMonthlySubscriptionProductType(String monthlySubscriptionProductType) {
        this.monthlySubscriptionProductType = monthlySubscriptionProductType;
        return this;
    }

    public void setPackages(List<StoryDetailPackageInfoEntity> packages) {
        this.packages = packages;
    }

    public void setPayRank(List<StoryDetailRankInfoEntity> payRank) {
        this.payRank = payRank;
    }

    public StoryDetailEntity setSeniorPack(SeniorPackEntity seniorPack) {
        this.seniorPack = seniorPack;
        return this;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * packages and seniorPack print through Object's default toString because their classes don't
     * override it. They therefore show class names and hashes, not field values.
     */
    @Override
    public String toString() {
        return "StoryDetailEntity{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", desc='" + desc + '\'' +
                ", introduction='" + introduction + '\'' +
                ", url='" + url + '\'' +
                ", packages=" + packages +
                ", payRank=" + payRank +
                ", seniorPack=" + seniorPack +
                ", monthlySubscriptionProductId=" + monthlySubscriptionProductId +
                ", monthlySubscriptionProductTitle='" + monthlySubscriptionProductTitle + '\'' +
                ", monthlySubscriptionProductPrice='" + monthlySubscriptionProductPrice + '\'' +
                ", monthlySubscriptionProductType='" + monthlySubscriptionProductType + '\'' +
                '}';
    }
}
