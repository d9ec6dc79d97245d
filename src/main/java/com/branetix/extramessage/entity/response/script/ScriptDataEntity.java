/*
 * Top level of a story script file: story id, version, a day index map, the story nodes keyed by
 * string, and the NPC list. It must be parsed with Deserializer.getBaseScriptMessageGSON so each
 * story_data value becomes its type's subclass rather than a bare BaseScriptMessage.
 */
package com.branetix.extramessage.entity.response.script;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;

public class ScriptDataEntity {
    /**
     * The JSON key is "storyid", unlike the "story_id" used in SaveData and in script messages.
     */
    @SerializedName("storyid")
    private int storyID;

    /**
     * Unannotated, so it is read from the JSON key "version".
     */
    private String version;
    @SerializedName("days_index")
    private HashMap<String, String> dayIndex;
    @SerializedName("story_data")
    private HashMap<String, BaseScriptMessage> storyData;
    @SerializedName("npc_datas")
    private List<NPCItemEntity> npcItemEntityList;

    public HashMap<String, String> getDayIndex() {
        return dayIndex;
    }

    public List<NPCItemEntity> getNpcItemEntityList() {
        return npcItemEntityList;
    }

    public HashMap<String, BaseScriptMessage> getStoryData() {
        return storyData;
    }

    public int getStoryID() {
        return storyID;
    }

    public String getVersion() {
        return version;
    }

    public void setDayIndex(HashMap<String, String> dayIndex) {
        this.dayIndex = dayIndex;
    }

    public void setNpcItemEntityList(List<NPCItemEntity> npcItemEntityList) {
        this.npcItemEntityList = npcItemEntityList;
    }

    public void setStoryData(HashMap<String, BaseScriptMessage> storyData) {
        this.storyData = storyData;
    }

    public void setStoryID(int storyID) {
        this.storyID = storyID;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
