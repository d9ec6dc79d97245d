/*
 * Holds a gift's id and name from JSON and can travel between components as a Parcel or through
 * Java serialization. Two gifts are equal only when both id and name match, and a null name equals
 * only a null name. hashCode mixes the same two fields, so equal gifts always hash alike, as
 * hash-based sets and maps require.
 */
package com.branetix.extramessage.entity.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The gift a gift banner offers.
 */
public class GiftEntity implements Parcelable, Serializable {
    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;

    public GiftEntity() {
    }

    /**
     * Reads id first and then name, the order writeToParcel writes them; reordering either side
     * would swap data between the fields.
     */
    protected GiftEntity(Parcel in) {
        id = in.readInt();
        name = in.readString();
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        GiftEntity that = (GiftEntity) o;
        return id == that.id && (name == null ? that.name == null : name.equals(that.name));
    }

    @Override
    public int hashCode() {
        // For id 3 and a null name the hash is 31 * 3 + 0 = 93; for the same id with a name, that
        // name's hashCode is added instead of 0.
        return 31 * id + (name == null ? 0 : name.hashCode());
    }

    @Override
    public String toString() {
        return "GiftEntity{" + "id=" + id + ", name='" + name + '\'' + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
    }

    public static final Creator<GiftEntity> CREATOR = new Creator<GiftEntity>() {
        @Override
        public GiftEntity createFromParcel(Parcel in) {
            return new GiftEntity(in);
        }

        @Override
        public GiftEntity[] newArray(int size) {
            return new GiftEntity[size];
        }
    };
}
