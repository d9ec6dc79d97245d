/*
 * Holds only an integer id, read by Gson from the JSON "id" field, and can travel between Android
 * components either as a Parcel or through Java serialization. The Parcel constructor and
 * writeToParcel must handle the same fields in the same order, so a new field has to be added to
 * both together.
 */
package com.branetix.extramessage.entity.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The owner embedded in a photo, resource or dictionary item. Its presence marks the item as
 * unlocked for the user.
 */
public class EmbeddedUserEntity implements Parcelable, Serializable {
    @SerializedName("id")
    private int id;

    public EmbeddedUserEntity() {
    }

    /**
     * Used by CREATOR to rebuild an entity from what writeToParcel wrote.
     */
    protected EmbeddedUserEntity(Parcel in) {
        id = in.readInt();
    }

    public int getId() {
        return id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
    }

    public static final Creator<EmbeddedUserEntity> CREATOR = new Creator<EmbeddedUserEntity>() {
        @Override
        public EmbeddedUserEntity createFromParcel(Parcel in) {
            return new EmbeddedUserEntity(in);
        }

        @Override
        public EmbeddedUserEntity[] newArray(int size) {
            return new EmbeddedUserEntity[size];
        }
    };
}
