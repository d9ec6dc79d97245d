/*
 * Holds one text dictionary entry from JSON: id, a string id for the scene where it is shown,
 * title, description, and a list of child DictionaryItemEntity items. It can be passed as a
 * Parcelable or as a Serializable. writeToParcel and the Parcel constructor both use the order id,
 * stringId, title, desc, dictionaries.
 */
package com.branetix.extramessage.entity.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * <h1>文案实体类</h1>
 */
public class DictionaryEntity implements Parcelable, Serializable {
    /** id */
    @SerializedName("id")
    private int id;

    /** 显示场景 */
    @SerializedName("string_id")
    private String stringId;

    /** title */
    @SerializedName("title")
    private String title;

    /** 副标题 */
    @SerializedName("desc")
    private String desc;

    /** 子列表 */
    @SerializedName("dictionaries")
    private List<DictionaryItemEntity> dictionaries;

    public DictionaryEntity() {
    }
    public String getDesc() {
        return desc;
    }

    public List<DictionaryItemEntity> getDictionaries() {
        return dictionaries;
    }

    public int getId() {
        return id;
    }

    public String getStringId() {
        return stringId;
    }

    public String getTitle() {
        return title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDictionaries(List<DictionaryItemEntity> dictionaries) {
        this.dictionaries = dictionaries;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setStringId(String stringId) {
        this.stringId = stringId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Includes the child list, so its output depends on DictionaryItemEntity.toString.
     */
    @Override
    public String toString() {
        return "DictionaryEntity{" +
                "id=" + id +
                ", stringId='" + stringId + '\'' +
                ", title='" + title + '\'' +
                ", desc='" + desc + '\'' +
                ", dictionaries=" + dictionaries +
                '}';
    }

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
        // writeList stores each child through writeValue, so DictionaryItemEntity must be a type
        // that writeValue supports, such as Parcelable or Serializable.
        dest.writeList(this.dictionaries);
    }

    protected DictionaryEntity(Parcel in) {
        this.id = in.readInt();
        this.stringId = in.readString();
        this.title = in.readString();
        this.desc = in.readString();
        // The list is always created before reading, so a null dictionaries list becomes an empty
        // ArrayList after a Parcel round trip.
        this.dictionaries = new ArrayList<DictionaryItemEntity>();
        // The child class loader lets readList resolve the class names written for each item.
        in.readList(this.dictionaries, DictionaryItemEntity.class.getClassLoader());
    }

    /**
     * Creator that Android uses to rebuild entries and arrays of entries from a Parcel.
     */
    public static final Creator<DictionaryEntity> CREATOR = new Creator<DictionaryEntity>() {
        @Override
        public DictionaryEntity createFromParcel(Parcel source) {
            return new DictionaryEntity(source);
        }

        @Override
        public DictionaryEntity[] newArray(int size) {
            return new DictionaryEntity[size];
        }
    };
}
