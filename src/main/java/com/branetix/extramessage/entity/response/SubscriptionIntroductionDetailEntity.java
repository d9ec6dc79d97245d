/*
 * Carries a member's subscription profile and one subscription offer: avatar, nickname, whether
 * membership is valid with its start and end values, plus an id, price, name and type. Gson fills
 * the fields from the SerializedName keys. The object moves between Android components through a
 * Parcel, with writeToParcel and the Parcel constructor handling the nine fields in one shared
 * order.
 */
package com.branetix.extramessage.entity.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SubscriptionIntroductionDetailEntity implements Parcelable, Serializable {
    @SerializedName("avatar_url")
    private String avatarUrl;
    @SerializedName("nickname")
    private String nickname;
    /**
     * Gson binds the JSON key is_member_valid to this boolean; the getter keeps the prefix, which
     * gives the name isIsMemberValid.
     */
    @SerializedName("is_member_valid")
    private boolean isMemberValid;
    @SerializedName("member_valid_start")
    private String memberValidStart;
    @SerializedName("member_valid_end")
    private String memberValidEnd;
    @SerializedName("id")
    private int id;
    @SerializedName("price")
    private String price;
    @SerializedName("name")
    private String name;
    @SerializedName("type")
    private String type;

    /**
     * Android looks up this field by the name CREATOR to rebuild instances; it delegates to the
     * protected Parcel constructor.
     */
    public static final Creator<SubscriptionIntroductionDetailEntity> CREATOR = new Creator<SubscriptionIntroductionDetailEntity>() {
        @Override
        public SubscriptionIntroductionDetailEntity createFromParcel(Parcel in) {
            return new SubscriptionIntroductionDetailEntity(in);
        }

        @Override
        public SubscriptionIntroductionDetailEntity[] newArray(int size) {
            return new SubscriptionIntroductionDetailEntity[size];
        }
    };

    /**
     * Strings start null, the flag false and id 0 until setters or a deserializer fill them.
     */
    public SubscriptionIntroductionDetailEntity() {

    }

    /**
     * Reads the nine values in the order writeToParcel writes them. Parcel entries have no names,
     * so a reordered or missing read shifts later values, for example putting price into name.
     */
    protected SubscriptionIntroductionDetailEntity(Parcel in) {
        avatarUrl = in.readString();
        nickname = in.readString();
        // The flag travels as one byte, and any non-zero byte reads as true, so the 1 written for
        // true and the 0 for false round-trip.
        isMemberValid = in.readByte() != 0;
        memberValidStart = in.readString();
        memberValidEnd = in.readString();
        id = in.readInt();
        price = in.readString();
        name = in.readString();
        type = in.readString();
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public int getId() {
        return id;
    }

    public String getMemberValidEnd() {
        return memberValidEnd;
    }

    public String getMemberValidStart() {
        return memberValidStart;
    }

    public String getName() {
        return name;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPrice() {
        return price;
    }

    public String getType() {
        return type;
    }

    public boolean isIsMemberValid() {
        return isMemberValid;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsMemberValid(boolean isMemberValid) {
        this.isMemberValid = isMemberValid;
    }

    public void setMemberValidEnd(String memberValidEnd) {
        this.memberValidEnd = memberValidEnd;
    }

    public void setMemberValidStart(String memberValidStart) {
        this.memberValidStart = memberValidStart;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "SubscriptionIntroductionDetailEntity{" +
                "avatarUrl='" + avatarUrl + '\'' +
                ", nickname='" + nickname + '\'' +
                ", isMemberValid=" + isMemberValid +
                ", memberValidStart='" + memberValidStart + '\'' +
                ", memberValidEnd='" + memberValidEnd + '\'' +
                ", id=" + id +
                ", price='" + price + '\'' +
                ", name='" + name + '\'' +
                ", type='" + type + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(avatarUrl);
        dest.writeString(nickname);
        // The flag goes out as byte 1 or 0, which the constructor turns back into a boolean with
        // readByte() != 0.
        dest.writeByte((byte) (isMemberValid ? 1 : 0));
        dest.writeString(memberValidStart);
        dest.writeString(memberValidEnd);
        // id sits between the dates and price in the stream; keep this position in step with the
        // constructor.
        dest.writeInt(id);
        dest.writeString(price);
        dest.writeString(name);
        dest.writeString(type);
    }
}
