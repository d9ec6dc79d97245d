/*
 * Builds an archive upload body with chainable setters: the status, the story id under story_id,
 * and the node map, which is stored as JSON text under node_list.
 */
package com.branetix.extramessage.entity.request;

import com.google.gson.annotations.SerializedName;

import io.galvafen.utils.util.gson.Gsons;

import java.util.HashMap;

public class UploadArchiveParam {
    private String status;

    @SerializedName("story_id")
    private int storyId;

    @SerializedName("node_list")
    private String nodeList;

    public String getStatus() {
        return status;
    }

    public int getStoryId() {
        return storyId;
    }

    /**
     * Converts the map to JSON text when called, so later changes to the passed map are not
     * reflected. Gson then sends node_list as a string value, not as a nested object.
     */
    public UploadArchiveParam setNodeMap(HashMap<String, Integer> nodeMap) {
        this.nodeList = Gsons.toJson(nodeMap);
        return this;
    }

    public UploadArchiveParam setStatus(String status) {
        this.status = status;
        return this;
    }

    public UploadArchiveParam setStoryId(int storyId) {
        this.storyId = storyId;
        return this;
    }


}
