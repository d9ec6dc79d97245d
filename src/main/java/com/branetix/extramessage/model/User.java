/*
 * Carries a user's profile, membership state and server credentials, and can be passed as a
 * Parcelable or stored as Serializable. A second constructor copies the profile part from a
 * ProfileEntity. writeToParcel and the Parcel constructor form a pair that must list the fields in
 * the same order and with the same types. equals, hashCode and toString each cover all twelve
 * fields.
 */
package com.branetix.extramessage.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.branetix.extramessage.entity.response.ProfileEntity;

import io.galvafen.utils.util.Strings;

import java.io.Serializable;
import java.util.Objects;

public class User implements Parcelable, Serializable {
    private String serverToken;
    private int serverID;
    private String name;
    private String avatar;
    private String gender;
    private String age;
    private String signature;
    /**
     * Under Gson the JSON key grant_type fills this field, and the other annotated fields below
     * map their keys the same way; fields without the annotation use their own names as keys.
     */
    @SerializedName("grant_type")
    private String grantType;
    @SerializedName("is_member_valid")
    private boolean isMembershipAvailable;
    @SerializedName("member_valid_start")
    private String subscriptionStartDate;
    @SerializedName("member_valid_end")
    private String subscriptionEndDate;
    @SerializedName("month_card_price")
    private String monthCardPrice;

    /**
     * Lets Android rebuild instances from a Parcel through the protected constructor and size
     * arrays for typed parcel reads.
     */
    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    /**
     * Leaves every field at its default: null strings, serverID 0, membership false.
     */
    public User() { }

    /**
     * Reads in exactly the order writeToParcel writes; a new field must go at the same position in
     * both, or every later read picks up the wrong value.
     */
    protected User(Parcel in) {
        serverToken = in.readString();
        serverID = in.readInt();
        name = in.readString();
        avatar = in.readString();
        gender = in.readString();
        age = in.readString();
        signature = in.readString();
        grantType = in.readString();
        // The boolean travels as one byte, and any nonzero byte reads back as true.
        isMembershipAvailable = in.readByte() != 0;
        subscriptionStartDate = in.readString();
        subscriptionEndDate = in.readString();
        monthCardPrice = in.readString();
    }

    /**
     * Copies only the profile and membership fields; serverToken stays null and serverID stays 0
     * until setServerToken and setServerID are called.
     */
    public User(ProfileEntity profileEntity) {
        avatar = profileEntity.getAvatarUrl();
        name = profileEntity.getNickname();
        gender = profileEntity.getGender();
        age = profileEntity.getAge();
        signature = profileEntity.getSignature();
        grantType = profileEntity.getGrantType();

        isMembershipAvailable = profileEntity.isMembershipAvailable();
        subscriptionStartDate = profileEntity.getSubscriptionStartDate();
        subscriptionEndDate = profileEntity.getSubscriptionEndDate();
        monthCardPrice = profileEntity.getMonthCardPrice();

    }

    @Override
    public int describeContents() {
        // Writes no file descriptors, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(serverToken);
        dest.writeInt(serverID);
        dest.writeString(name);
        dest.writeString(avatar);
        dest.writeString(gender);
        dest.writeString(age);
        dest.writeString(signature);
        dest.writeString(grantType);
        // Written as 1 or 0 to match the byte read in the Parcel constructor.
        dest.writeByte((byte) (isMembershipAvailable ? 1 : 0));
        dest.writeString(subscriptionStartDate);
        dest.writeString(subscriptionEndDate);
        dest.writeString(monthCardPrice);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        User user = (User) o;
        // The token is compared too, so two copies of the same account that hold different tokens
        // are unequal.
        return serverID == user.serverID && isMembershipAvailable == user.isMembershipAvailable && Objects.equals(serverToken, user.serverToken) && Objects.equals(name, user.name) && Objects.equals(avatar, user.avatar) && Objects.equals(gender, user.gender) && Objects.equals(age, user.age) && Objects.equals(signature, user.signature) && Objects.equals(grantType, user.grantType) && Objects.equals(subscriptionStartDate, user.subscriptionStartDate) && Objects.equals(subscriptionEndDate, user.subscriptionEndDate) && Objects.equals(monthCardPrice, user.monthCardPrice);
    }

    @Override
    public int hashCode() {

        // Hashes the same twelve fields that equals compares, so equal users get equal hash codes.
        return Objects.hash(serverToken, serverID, name, avatar, gender, age, signature, grantType, isMembershipAvailable, subscriptionStartDate, subscriptionEndDate, monthCardPrice);
    }

    public String getAge() {
        return age;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getGender() {
        return gender;
    }

    public String getGrantType() {
        return grantType;
    }

    public String getMonthCardPrice() {
        return monthCardPrice;
    }

    public String getName() {
        return name;
    }

    public int getServerID() {
        return serverID;
    }

    public String getServerToken() {
        return serverToken;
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

    public boolean isMembershipAvailable() {
        return isMembershipAvailable;
    }

    public boolean isTourist() {
        // True only when grantType equals the string tourist.
        return Strings.isEquals(grantType, "tourist");
    }

    /**
     * Setters return this so calls can be chained; monthCardPrice has no setter.
     */
    public User setAge(String age) {
        this.age = age;
        return this;
    }

    public User setAvatar(String avatar) {
        this.avatar = avatar;
        return this;
    }

    public User setGender(String gender) {
        this.gender = gender;
        return this;
    }

    public User setGrantType(String grantType) {
        this.grantType = grantType;
        return this;
    }

    public User setMembershipAvailable(boolean membershipAvailable) {
        isMembershipAvailable = membershipAvailable;
        return this;
    }

    public User setName(String name) {
        this.name = name;
        return this;
    }

    public User setServerID(int serverID) {
        this.serverID = serverID;
        return this;
    }

    public User setServerToken(String serverToken) {
        this.serverToken = serverToken;
        return this;
    }

    public User setSignature(String signature) {
        this.signature = signature;
        return this;
    }

    public User setSubscriptionEndDate(String subscriptionEndDate) {
        this.subscriptionEndDate = subscriptionEndDate;
        return this;
    }

    public User setSubscriptionStartDate(String subscriptionStartDate) {
        this.subscriptionStartDate = subscriptionStartDate;
        return this;
    }

    @Override
    public String toString() {
        // Prints every field, serverToken included.
        return "User{" +
                "serverToken='" + serverToken + '\'' +
                ", serverID=" + serverID +
                ", name='" + name + '\'' +
                ", avatar='" + avatar + '\'' +
                ", gender='" + gender + '\'' +
                ", age='" + age + '\'' +
                ", signature='" + signature + '\'' +
                ", grantType='" + grantType + '\'' +
                ", isMembershipAvailable=" + isMembershipAvailable +
                ", subscriptionStartDate='" + subscriptionStartDate + '\'' +
                ", subscriptionEndDate='" + subscriptionEndDate + '\'' +
                ", monthCardPrice='" + monthCardPrice + '\'' +
                '}';
    }
}
