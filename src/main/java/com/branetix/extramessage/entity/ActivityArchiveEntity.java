/*
 * Holds, for one chapter, a map from each NPC id to a list of strings, along with a newness flag.
 * The public constructor seeds the map with one empty list per NPC. The object can travel between
 * Android components as a Parcel or through Java serialization. writeToParcel writes the map, then
 * the chapter id, then the flag, and the Parcel constructor reads them back in that same order.
 */
package com.branetix.extramessage.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.branetix.extramessage.entity.response.script.NPCItemEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ActivityArchiveEntity implements Parcelable, Serializable {
    /**
     * Keys come from getNpcId at construction; if two NPCs share an id, they collapse to one entry
     * holding a single empty list.
     */
    private HashMap<Integer /** npcId*/, List<String>> activityMap;
    private int chapterId;
    /**
     * Starts true for every new archive, and the Parcel constructor restores it from a stored
     * byte.
     */
    private boolean isNew = true;

    public ActivityArchiveEntity(int chapterId, List<NPCItemEntity> npcEntities) {
        activityMap = new HashMap<>();
        for (NPCItemEntity npcEntity:npcEntities){
            activityMap.put(npcEntity.getNpcId(),new ArrayList<String>());
        }
        this.chapterId = chapterId;
    }

    protected ActivityArchiveEntity(Parcel in) {
        // The whole map comes back as one serialized object, because writeToParcel stores it with
        // writeSerializable rather than entry by entry.
        activityMap = (HashMap<Integer, List<String>>) in.readSerializable();
        chapterId = in.readInt();
        isNew = in.readByte() != 0;
    }

    public static final Creator<ActivityArchiveEntity> CREATOR = new Creator<ActivityArchiveEntity>() {
        @Override
        public ActivityArchiveEntity createFromParcel(Parcel in) {
            return new ActivityArchiveEntity(in);
        }

        @Override
        public ActivityArchiveEntity[] newArray(int size) {
            return new ActivityArchiveEntity[size];
        }
    };

    public HashMap<Integer, List<String>> getActivityMap() {
        return activityMap;
    }

    public int getChapterId() {
        return chapterId;
    }

    public boolean isNew() {
        // Reports new only for chapter 1; for example, chapterId 2 with the flag still true
        // returns false.
        return isNew && chapterId == 1;
    }

    public void setActivityMap(HashMap<Integer, List<String>> activityMap) {
        this.activityMap = activityMap;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    @Override
    public String toString() {
        return "ActivityArchiveEntity{" +
                "activityMap=" + activityMap +
                ", chapterId=" + chapterId +
                ", isNew=" + isNew +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(activityMap);
        dest.writeInt(chapterId);
        dest.writeByte((byte) (isNew ? 1 : 0));
    }
}
