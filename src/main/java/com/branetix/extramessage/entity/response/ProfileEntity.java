/*
 * Holds a user's profile as parsed by Gson from a JSON response, with each annotated field bound
 * to its JSON key, and carries it between Android components as a Parcelable. writeToParcel and
 * the Parcel constructor move the same thirteen fields in the same order, with booleans packed as
 * single bytes, and CREATOR rebuilds instances from that stream. equals and hashCode both cover
 * all thirteen fields, so a copy read back from a Parcel compares equal to its source. Some
 * setters return this for chaining, while others return void.
 */
package com.branetix.extramessage.entity.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Objects;

public class ProfileEntity implements Parcelable {
    /**
     * The TYPE_ values are the same strings the profile fields below use as their JSON keys, so
     * code can name a profile field by its wire key.
     */
    public static final String TYPE_AGE = "age";
    public static final String TYPE_AVATAR = "avatar_url";
    public static final String TYPE_GENDER = "gender";
    public static final String TYPE_NICKNAME = "nickname";
    public static final String TYPE_SIGNATURE = "signature";
    @SerializedName(TYPE_AVATAR)
    private String avatarUrl;
    @SerializedName(TYPE_NICKNAME)
    private String nickname;
    @SerializedName(TYPE_GENDER)
    private String gender;
    @SerializedName(TYPE_AGE)
    private String age;
    @SerializedName(TYPE_SIGNATURE)
    private String signature;
    @SerializedName("grant_type")
    private String grantType;
    /**
     * Has no SerializedName, so Gson's default naming reads it from the key id, and it stays 0
     * when that key is absent.
     */
    private int id;

    @SerializedName("has_diary")
    private boolean hasDiary;
    //会员是否有效
    @SerializedName("is_member_valid")
    private boolean isMembershipAvailable;
    /**
     * The start and end of the membership period are kept as the raw strings from the response;
     * nothing here parses or checks them.
     */
    @SerializedName("member_valid_start")
    private String subscriptionStartDate;
    @SerializedName("member_valid_end")
    private String subscriptionEndDate;

    //是否为新用户
    @SerializedName("is_new_uesr")
    private boolean isNewUser;

    //月卡价格
    @SerializedName("month_card_price")
    private String monthCardPrice;
    /**
     * Source retention means it leaves no trace in the compiled class, and it declares no members.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ProfileType {
    }

    /**
     * gender is stored as a string, and these are the two values named here, "1" and "2" as text.
     */
    public static final String GENDER_MALE = "1";
    public static final String GENDER_FEMALE = "2";

    /**
     * Gson and callers build an empty instance through this constructor, then fill its fields by
     * reflection or by the setters.
     */
    public ProfileEntity() {
    }

    /**
     * Primitives are compared with == and strings with Objects.equals, so two nulls match.
     * hashCode hashes the same fields, so equal objects get equal hashes.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ProfileEntity that = (ProfileEntity) o;
        return id == that.id && hasDiary == that.hasDiary && isMembershipAvailable == that.isMembershipAvailable && isNewUser == that.isNewUser && Objects.equals(avatarUrl, that.avatarUrl) && Objects.equals(nickname, that.nickname) && Objects.equals(gender, that.gender) && Objects.equals(age, that.age) && Objects.equals(signature, that.signature) && Objects.equals(grantType, that.grantType) && Objects.equals(subscriptionStartDate, that.subscriptionStartDate) && Objects.equals(subscriptionEndDate, that.subscriptionEndDate) && Objects.equals(monthCardPrice, that.monthCardPrice);
    }

    @Override
    public int hashCode() {
        return Objects.hash(avatarUrl, nickname, gender, age, signature, grantType, id, hasDiary, isMembershipAvailable, subscriptionStartDate, subscriptionEndDate, isNewUser, monthCardPrice);
    }

    /**
     * Reads in exactly the order writeToParcel writes: six strings, id, two flag bytes, the two
     * dates, the new-user byte, then the price. Any non-zero byte reads as true. Shifting one read
     * would misplace every later field.
     */
    protected ProfileEntity(Parcel in) {
        avatarUrl = in.readString();
        nickname = in.readString();
        gender = in.readString();
        age = in.readString();
        signature = in.readString();
        grantType = in.readString();
        id = in.readInt();
        hasDiary = in.readByte() != 0;
        isMembershipAvailable = in.readByte() != 0;
        subscriptionStartDate = in.readString();
        subscriptionEndDate = in.readString();
        isNewUser = in.readByte() != 0;
        monthCardPrice = in.readString();
    }

    public String getAge() {
        return age;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getGender() {
        return gender;
    }

    public String getGrantType() {
        return grantType;
    }

    public int getId() {
        return id;
    }

    public String getMonthCardPrice() {
        return monthCardPrice;
    }

    public String getNickname() {
        return nickname;
    }

    public String getSignature() {
        return signature;
    }

    public String getSubscriptionEndDate() {
        return subscriptionEndDate;
    }

    public String getSubscriptionStartDate() {
        return subscriptionStartDate;
    }

    public boolean isHasDiary() {
        return hasDiary;
    }

    public boolean isMembershipAvailable() {
        return isMembershipAvailable;
    }

    public boolean isNewUser() {
        return isNewUser;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    /**
     * Unlike the void setters above, this setter and the others that return the instance can be
     * chained, e.g. new ProfileEntity().setId(5).setNewUser(true).
     */
    public ProfileEntity setGrantType(String grantType) {
        this.grantType = grantType;
        return this;
    }

    public ProfileEntity setHasDiary(boolean hasDiary) {
        this.hasDiary = hasDiary;
        return this;
    }

    public ProfileEntity setId(int id) {
        this.id = id;
        return this;
    }

    public ProfileEntity setMembershipAvailable(boolean membershipAvailable) {
        isMembershipAvailable = membershipAvailable;
        return this;
    }

    public ProfileEntity setNewUser(boolean newUser) {
        isNewUser = newUser;
        return this;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public ProfileEntity setSubscriptionEndDate(String subscriptionEndDate) {
        this.subscriptionEndDate = subscriptionEndDate;
        return this;
    }

    public ProfileEntity setSubscriptionStartDate(String subscriptionStartDate) {
        this.subscriptionStartDate = subscriptionStartDate;
        return this;
    }

    /**
     * String values are wrapped in single quotes, so a null field prints as 'null'.
     */
    @Override
    public String toString() {
        return "ProfileEntity{" + "avatarUrl='" + avatarUrl + '\'' + ", nickname='" + nickname + '\'' + ", gender='" + gender + '\'' + ", age='" + age + '\'' + ", signature='" + signature + '\'' + ", grantType='" + grantType + '\'' + ", id=" + id + ", hasDiary=" + hasDiary + ", isMembershipAvailable=" + isMembershipAvailable + ", subscriptionStartDate='" + subscriptionStartDate + '\'' + ", subscriptionEndDate='" + subscriptionEndDate + '\'' + ", isNewUser=" + isNewUser + ", monthCardPrice='" + monthCardPrice + '\'' + '}';
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(avatarUrl);
        dest.writeString(nickname);
        dest.writeString(gender);
        dest.writeString(age);
        dest.writeString(signature);
        dest.writeString(grantType);
        dest.writeInt(id);
        // Each boolean goes out as one byte, 1 for true and 0 for false. For example, hasDiary
        // true writes the byte 1, which the Parcel constructor reads back as true.
        dest.writeByte((byte) (hasDiary ? 1 : 0));
        dest.writeByte((byte) (isMembershipAvailable ? 1 : 0));
        dest.writeString(subscriptionStartDate);
        dest.writeString(subscriptionEndDate);
        dest.writeByte((byte) (isNewUser ? 1 : 0));
        dest.writeString(monthCardPrice);
    }

    /**
     * Android finds this public static field by name to rebuild ProfileEntity objects from a
     * Parcel; newArray only allocates an array of nulls.
     */
    public static final Creator<ProfileEntity> CREATOR = new Creator<ProfileEntity>() {
        @Override
        public ProfileEntity createFromParcel(Parcel in) {
            return new ProfileEntity(in);
        }

        @Override
        public ProfileEntity[] newArray(int size) {
            return new ProfileEntity[size];
        }
    };
}
