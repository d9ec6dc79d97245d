/*
 * Describes one story as the server sends it: ids, text, image and file locations, timestamps,
 * package and comment lists, a senior pack, a lock status and the details of a monthly
 * subscription offer. Gson maps JSON keys onto the fields. The object round-trips through an
 * Android Parcel, with writeToParcel and the Parcel constructor walking the same 22 fields in the
 * same order. getPhotoThumbUrl falls back to the full photo and isLock derives a flag from status.
 * equals and hashCode use every field, so two items match only when all stored values match.
 */
package com.branetix.extramessage.entity.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import io.galvafen.utils.util.Strings;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class StoryIntroductionItemEntity implements Parcelable {
    @SerializedName("id")
    private int id;
    @SerializedName("string_id")
    private String stringId;
    @SerializedName("title")
    private String title;
    @SerializedName("desc")
    private String desc;
    @SerializedName("photo_url")
    private String photoUrl;
    @SerializedName("photo_thumb_url")
    private String photoThumbUrl;
    @SerializedName("excel_path")
    private String excelPath;
    @SerializedName("zip_path")
    private String zipPath;
    @SerializedName("created_at")
    private String createdAt;
    @SerializedName("updated_at")
    private String updatedAt;
    @SerializedName("introduction")
    private String introduction;
    @SerializedName("url")
    private String url;
    /**
     * Filled from the JSON key packages; it is parcelled as a typed list, so its elements are
     * written and read through StoryDetailPackageInfoEntity.CREATOR instead of by class name.
     */
    @SerializedName("packages")
    private List<StoryDetailPackageInfoEntity> storyDetailPackageInfoEntityList;
    /**
     * This field, version and status have no SerializedName, so Gson matches them to JSON keys
     * spelled exactly like the field names.
     */
    private List<CommentEntity> comments;
    private String version;
    @SerializedName("senior_pack")
    private SeniorPackEntity seniorPack;
    /**
     * isLock reads this value; the string "lock" marks the story as locked.
     */
    private String status;
    @SerializedName("tag")
    private String tag;
    /**
     * The four monthly subscription fields come from keys with other names: month_card_id,
     * month_card_name, month_card_price and, for the type, the bare key type.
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
     * Android looks up this field by the name CREATOR to unparcel items, including items nested in
     * StoryIntroductionEntity.
     */
    public static final Creator<StoryIntroductionItemEntity> CREATOR = new Creator<StoryIntroductionItemEntity>() {
        @Override
        public StoryIntroductionItemEntity createFromParcel(Parcel in) {
            return new StoryIntroductionItemEntity(in);
        }

        @Override
        public StoryIntroductionItemEntity[] newArray(int size) {
            return new StoryIntroductionItemEntity[size];
        }
    };

    /**
     * Leaves every reference null and both ints at 0 until setters or a deserializer fill them.
     */
    public StoryIntroductionItemEntity() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Parcel values carry no names,
     * so adding, removing or moving a read without the matching write shifts every later field
     * into the wrong slot. For example, title would be read into stringId.
     */
    protected StoryIntroductionItemEntity(Parcel in) {
        id = in.readInt();
        stringId = in.readString();
        title = in.readString();
        desc = in.readString();
        photoUrl = in.readString();
        photoThumbUrl = in.readString();
        excelPath = in.readString();
        zipPath = in.readString();
        createdAt = in.readString();
        updatedAt = in.readString();
        introduction = in.readString();
        url = in.readString();
        // Pairs with writeTypedList, so elements are rebuilt by the element type's CREATOR rather
        // than by class name lookup.
        storyDetailPackageInfoEntityList = in.createTypedArrayList(StoryDetailPackageInfoEntity.CREATOR);
        // readList fills the list it is given, so a fresh list is made first; elements are
        // resolved with the CommentEntity class loader.
        comments = new ArrayList<>();
        in.readList(comments, CommentEntity.class.getClassLoader());
        version = in.readString();
        // Pairs with writeParcelable, which stores the class name; the SeniorPackEntity class
        // loader is used to find that class.
        seniorPack = in.readParcelable(SeniorPackEntity.class.getClassLoader());
        status = in.readString();
        tag = in.readString();
        // This is the second int in the stream, and the three monthly subscription strings follow
        // it, as in writeToParcel.
        monthlySubscriptionProductId = in.readInt();
        monthlySubscriptionProductTitle = in.readString();
        monthlySubscriptionProductPrice = in.readString();
        monthlySubscriptionProductType = in.readString();
    }

    public List<CommentEntity> getComments() {
        return comments;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getDesc() {
        return desc;
    }

    public String getExcelPath() {
        return excelPath;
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

    /**
     * Returns the full photo when Strings.isEmpty reports the thumbnail empty. For example,
     * thumbnail "" and photo "a.jpg" gives "a.jpg". photoUrl itself is not checked, so whatever it
     * holds is returned.
     */
    public String getPhotoThumbUrl() {
        if (Strings.isEmpty(photoThumbUrl)) return photoUrl;
        return photoThumbUrl;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public SeniorPackEntity getSeniorPack() {
        return seniorPack;
    }

    public String getStatus() {
        return status;
    }

    public List<StoryDetailPackageInfoEntity> getStoryDetailPackageInfoEntityList() {
        return storyDetailPackageInfoEntityList;
    }

    public String getStringId() {
        return stringId;
    }

    public String getTag() {
        return tag;
    }

    public String getTitle() {
        return title;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public String getUrl() {
        return url;
    }

    public String getVersion() {
        return version;
    }

    public String getZipPath() {
        return zipPath;
    }

    /**
     * Derived, not stored: the result follows status, so setStatus("lock") makes this true. Any
     * value that Strings.isEquals does not match to "lock" makes it false.
     */
    public boolean isLock() {
        return Strings.isEquals("lock", status);
    }

    /**
     * Returns this so calls can be chained; the setters that return void, such as setCreatedAt,
     * cannot be chained.
     */
    public StoryIntroductionItemEntity setComments(List<CommentEntity> comments) {
        this.comments = comments;
        return this;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setExcelPath(String excelPath) {
        this.excelPath = excelPath;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public StoryIntroductionItemEntity setMonthlySubscriptionProductId(int monthlySubscriptionProductId) {
        this.monthlySubscriptionProductId = monthlySubscriptionProductId;
        return this;
    }

    public StoryIntroductionItemEntity setMonthlySubscriptionProductPrice(String monthlySubscriptionProductPrice) {
        this.monthlySubscriptionProductPrice = monthlySubscriptionProductPrice;
        return this;
    }

    public StoryIntroductionItemEntity setMonthlySubscriptionProductTitle(String monthlySubscriptionProductTitle) {
        this.monthlySubscriptionProductTitle = monthlySubscriptionProductTitle;
        return this;
    }

    public StoryIntroductionItemEntity setMonthlySubscriptionProductType(String monthlySubscriptionProductType) {
        this.monthlySubscriptionProductType = monthlySubscriptionProductType;
        return this;
    }

    /**
     * Stores the raw value; getPhotoThumbUrl may return photoUrl instead when this value is empty.
     */
    public StoryIntroductionItemEntity setPhotoThumbUrl(String photoThumbUrl) {
        this.photoThumbUrl = photoThumbUrl;
        return this;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public StoryIntroductionItemEntity setSeniorPack(SeniorPackEntity seniorPack) {
        this.seniorPack = seniorPack;
        return this;
    }

    public StoryIntroductionItemEntity setStatus(String status) {
        this.status = status;
        return this;
    }

    public void setStoryDetailPackageInfoEntityList(List<StoryDetailPackageInfoEntity> storyDetailPackageInfoEntityList) {
        this.storyDetailPackageInfoEntityList = storyDetailPackageInfoEntityList;
    }

    public void setStringId(String stringId) {
        this.stringId = stringId;
    }

    public StoryIntroductionItemEntity setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public StoryIntroductionItemEntity setVersion(String version) {
        this.version = version;
        return this;
    }

    public void setZipPath(String zipPath) {
        this.zipPath = zipPath;
    }

    /**
     * Returns 0: the flattened form holds no special objects such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.stringId);
        dest.writeString(this.title);
        dest.writeString(this.desc);
        dest.writeString(this.photoUrl);
        dest.writeString(this.photoThumbUrl);
        dest.writeString(this.excelPath);
        dest.writeString(this.zipPath);
        dest.writeString(this.createdAt);
        dest.writeString(this.updatedAt);
        dest.writeString(this.introduction);
        dest.writeString(this.url);
        // Written as a typed list without element class names, so the constructor reads it with
        // createTypedArrayList and the element CREATOR.
        dest.writeTypedList(this.storyDetailPackageInfoEntityList);
        // writeList tags each element with its type, which readList in the constructor needs.
        dest.writeList(this.comments);
        dest.writeString(this.version);
        // flags is passed on so the senior pack is written under the same conditions as this item.
        dest.writeParcelable(this.seniorPack, flags);
        dest.writeString(this.status);
        dest.writeString(this.tag);
        dest.writeInt(this.monthlySubscriptionProductId);
        dest.writeString(this.monthlySubscriptionProductTitle);
        dest.writeString(this.monthlySubscriptionProductPrice);
        dest.writeString(this.monthlySubscriptionProductType);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        StoryIntroductionItemEntity that = (StoryIntroductionItemEntity) o;
        // Compares the stored photoThumbUrl rather than the getPhotoThumbUrl fallback. An item
        // with thumbnail "" and photo "x" therefore does not equal one with thumbnail "x" and
        // photo "x", although both getters return "x". The two lists compare element by element,
        // in order.
        return id == that.id &&
                monthlySubscriptionProductId == that.monthlySubscriptionProductId &&
                Objects.equals(stringId, that.stringId) &&
                Objects.equals(title, that.title) &&
                Objects.equals(desc, that.desc) &&
                Objects.equals(photoUrl, that.photoUrl) &&
                Objects.equals(photoThumbUrl, that.photoThumbUrl) &&
                Objects.equals(excelPath, that.excelPath) &&
                Objects.equals(zipPath, that.zipPath) &&
                Objects.equals(createdAt, that.createdAt) &&
                Objects.equals(updatedAt, that.updatedAt) &&
                Objects.equals(introduction, that.introduction) &&
                Objects.equals(url, that.url) &&
                Objects.equals(storyDetailPackageInfoEntityList, that.storyDetailPackageInfoEntityList) &&
                Objects.equals(comments, that.comments) &&
                Objects.equals(version, that.version) &&
                Objects.equals(seniorPack, that.seniorPack) &&
                Objects.equals(status, that.status) &&
                Objects.equals(tag, that.tag) &&
                Objects.equals(monthlySubscriptionProductTitle, that.monthlySubscriptionProductTitle) &&
                Objects.equals(monthlySubscriptionProductPrice, that.monthlySubscriptionProductPrice) &&
                Objects.equals(monthlySubscriptionProductType, that.monthlySubscriptionProductType);
    }

    @Override
    public int hashCode() {
        // Hashes the same 22 fields that equals compares, so equal items get equal hash codes;
        // changing a field after the item is stored in a HashSet or used as a HashMap key changes
        // its hash.
        return Objects.hash(id, monthlySubscriptionProductId, stringId, title, desc, photoUrl,
                photoThumbUrl, excelPath, zipPath, createdAt, updatedAt, introduction, url,
                storyDetailPackageInfoEntityList, comments, version, seniorPack, status, tag,
                monthlySubscriptionProductTitle, monthlySubscriptionProductPrice,
                monthlySubscriptionProductType);
    }

    @Override
    public String toString() {
        // Builds a text form for logging; photoThumbUrl is not printed, so two unequal items can
        // print the same text.
        return "StoryIntroductionItemEntity{" +
                "id=" + id +
                ", stringId='" + stringId + '\'' +
                ", title='" + title + '\'' +
                ", desc='" + desc + '\'' +
                ", photoUrl='" + photoUrl + '\'' +
                ", excelPath='" + excelPath + '\'' +
                ", zipPath='" + zipPath + '\'' +
                ", createdAt='" + createdAt + '\'' +
                ", updatedAt='" + updatedAt + '\'' +
                ", introduction='" + introduction + '\'' +
                ", url='" + url + '\'' +
                ", storyDetailPackageInfoEntityList=" + storyDetailPackageInfoEntityList +
                ", comments=" + comments +
                ", version='" + version + '\'' +
                ", seniorPack=" + seniorPack +
                ", status='" + status + '\'' +
                ", tag='" + tag + '\'' +
                ", monthlySubscriptionProductId=" + monthlySubscriptionProductId +
                ", monthlySubscriptionProductTitle='" + monthlySubscriptionProductTitle + '\'' +
                ", monthlySubscriptionProductPrice='" + monthlySubscriptionProductPrice + '\'' +
                ", monthlySubscriptionProductType='" + monthlySubscriptionProductType + '\'' +
                '}';
    }
}
