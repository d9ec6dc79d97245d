/*
 * Holds a story listing response: one highlighted item from the JSON key last_story and a list of
 * items from story, both of type StoryIntroductionItemEntity. Gson fills the fields through the
 * SerializedName keys. Android moves the object between components by flattening it into a Parcel,
 * and writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.branetix.extramessage.entity.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class StoryIntroductionEntity implements Parcelable, Serializable {

    @SerializedName("last_story")
    private StoryIntroductionItemEntity lastStory;
    @SerializedName("story")
    private List<StoryIntroductionItemEntity> story;

    /**
     * Android finds this field by the name CREATOR when it rebuilds the object from a Parcel; it
     * hands the work to the protected Parcel constructor.
     */
    public static final Creator<StoryIntroductionEntity> CREATOR = new Creator<StoryIntroductionEntity>() {
        @Override
        public StoryIntroductionEntity createFromParcel(Parcel in) {
            return new StoryIntroductionEntity(in);
        }

        @Override
        public StoryIntroductionEntity[] newArray(int size) {
            return new StoryIntroductionEntity[size];
        }
    };

    public StoryIntroductionEntity() {

    }

    /**
     * Reads lastStory first and the list second, matching writeToParcel; the list is created here
     * because readList fills an existing list instead of returning one.
     */
    protected StoryIntroductionEntity(Parcel in) {
        lastStory = in.readParcelable(StoryIntroductionItemEntity.class.getClassLoader());
        story = new ArrayList<>();
        in.readList(story, StoryIntroductionItemEntity.class.getClassLoader());
    }

    public StoryIntroductionItemEntity getLastStory() {
        return lastStory;
    }

    public List<StoryIntroductionItemEntity> getStory() {
        return story;
    }

    public void setLastStory(StoryIntroductionItemEntity lastStory) {
        this.lastStory = lastStory;
    }

    public void setStory(List<StoryIntroductionItemEntity> story) {
        this.story = story;
    }

    @Override
    public String toString() {
        return "StoryIntroductionEntity{" +
                "lastStory=" + lastStory +
                ", story=" + story +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable stores the item's class name, and readParcelable in the constructor uses
        // it with the item class loader to recreate the item.
        dest.writeParcelable(this.lastStory, flags);
        dest.writeList(this.story);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        StoryIntroductionEntity that = (StoryIntroductionEntity) o;
        return Objects.equals(lastStory, that.lastStory) &&
                Objects.equals(story, that.story);
    }

    @Override
    public int hashCode() {
        return Objects.hash(lastStory, story);
    }

}
