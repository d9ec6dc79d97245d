/*
 * Holds a saved story archive: id, status, story title, story id, and the chosen option for each
 * node. The choices arrive as a JSON string under node_list. getChoiceMap parses that string into
 * a map on first use and caches it in choiceMap. Within this class, choiceMap is set only by
 * getChoiceMap.
 */
package com.branetix.extramessage.entity.response;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import io.galvafen.utils.util.gson.Gsons;

import java.util.HashMap;

public class ArchiveEntity {
    @SerializedName("id")
    private int id;
    @SerializedName("status")
    private String status;
    @SerializedName("story_title")
    private String storyTitle;
    @SerializedName("story_id")
    private int storyId;

    @SerializedName("node_list")
    private String nodeListString;

    private HashMap<String,Integer> choiceMap;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStoryTitle() {
        return storyTitle;
    }

    public void setStoryTitle(String storyTitle) {
        this.storyTitle = storyTitle;
    }

    public int getStoryId() {
        return storyId;
    }

    public void setStoryId(int storyId) {
        this.storyId = storyId;
    }

    public String getNodeListString() {
        return nodeListString;
    }

    public void setNodeListString(String nodeListString) {
        this.nodeListString = nodeListString;
    }

    /**
     * After the first non-null parse, the cached map is returned, so a later setNodeListString
     * does not change what this method returns.
     */
    public HashMap<String, Integer> getChoiceMap() {
        if (choiceMap != null){
            return choiceMap;
        }
        // If parsing yields null, choiceMap stays null and the next call parses again.
        choiceMap = Gsons.fromJson(nodeListString, new TypeToken<HashMap<String, Integer>>(){}.getType());
        return choiceMap;
    }

    /**
     * Prints choiceMap only as it is cached, so it shows null until getChoiceMap has run.
     */
    @Override
    public String toString() {
        return "ArchiveEntity{" +
                "id=" + id +
                ", status='" + status + '\'' +
                ", storyTitle='" + storyTitle + '\'' +
                ", storyId=" + storyId +
                ", choiceMap=" + choiceMap +
                '}';
    }
}
