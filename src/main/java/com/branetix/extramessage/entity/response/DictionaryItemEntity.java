/*
 * Carries one dictionary entry from JSON through Gson and across Parcels: id, title, content, a
 * tip for locked entries, the embedded owner and a chapter name. Being locked is derived, not
 * stored: isLock is true while user is null, and setUser can unlock an entry locally.
 */
package com.branetix.extramessage.entity.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One dictionary entry. It is locked until the server embeds its owner in "user".
 */
public class DictionaryItemEntity implements Parcelable, Serializable {
    @SerializedName("id")
    private int id;
    @SerializedName("title")
    private String title;
    @SerializedName("content")
    private String content;
    /**
     * How to get the entry, shown while it is locked.
     */
    @SerializedName("tip")
    private String tip;
    @SerializedName("user")
    private EmbeddedUserEntity user;
    /**
     * Not sent by the server: DictionaryCache fills it from the chapter title and description.
     */
    @SerializedName("chapter_name")
    private String chapterName;

    public DictionaryItemEntity() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: id, title, content, tip,
     * user, chapterName. A field that is added must go in the same place in both methods.
     */
    protected DictionaryItemEntity(Parcel in) {
        id = in.readInt();
        title = in.readString();
        content = in.readString();
        tip = in.readString();
        // The class loader lets readParcelable find EmbeddedUserEntity's CREATOR. A null user
        // written by writeParcelable reads back as null, so the entry stays locked.
        user = in.readParcelable(EmbeddedUserEntity.class.getClassLoader());
        chapterName = in.readString();
    }

    public String getChapterName() {
        return chapterName;
    }

    public String getContent() {
        return content;
    }

    public int getId() {
        return id;
    }

    public String getTip() {
        return tip;
    }

    public String getTitle() {
        return title;
    }

    public EmbeddedUserEntity getUser() {
        return user;
    }

    /**
     * Example: an entry whose JSON has no "user" key, or has "user": null, leaves user null and
     * reports locked.
     */
    public boolean isLock() {
        return user == null;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public void setUser(EmbeddedUserEntity user) {
        this.user = user;
    }

    @Override
    public String toString() {
        // Leaves out content, tip and chapter name, so the text stays short in logs.
        return "DictionaryItemEntity{" + "id=" + id + ", title='" + title + '\'' + ", user=" + user + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(tip);
        dest.writeParcelable(user, flags);
        dest.writeString(chapterName);
    }

    public static final Creator<DictionaryItemEntity> CREATOR = new Creator<DictionaryItemEntity>() {
        @Override
        public DictionaryItemEntity createFromParcel(Parcel in) {
            return new DictionaryItemEntity(in);
        }

        @Override
        public DictionaryItemEntity[] newArray(int size) {
            return new DictionaryItemEntity[size];
        }
    };
}
