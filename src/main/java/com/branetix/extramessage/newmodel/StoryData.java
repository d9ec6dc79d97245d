/*
 * Bundles one story's data as a Serializable object: a version number, a story id, a String-keyed
 * HashMap of chat messages, a String-to-String map called daysIndex and a list of DictionaryData.
 * The constructor creates empty collections, so getters return non-null containers until a setter
 * replaces them. Getters hand out the live collections, not copies.
 */
package com.branetix.extramessage.newmodel;

import com.branetix.extramessage.model.system.dictionary.DictionaryData;
import com.branetix.extramessage.newmodel.chatmessage.base.BaseChatMessage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StoryData  implements Serializable {

    private int version;
    private String storyid;
    private HashMap<String, BaseChatMessage> storyData;
    private HashMap<String, String> daysIndex;
    private List<DictionaryData> dds;


    /**
     * The fields are always null when this runs, so every check passes and each collection starts
     * empty.
     */
    public StoryData(){
        if(null == storyData){
            storyData = new HashMap<>();
        }

        if(null == daysIndex){
            daysIndex = new HashMap<>();
        }

        if(null == dds){
            dds = new ArrayList<>();
        }
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getStoryid() {
        return storyid;
    }

    public void setStoryid(String storyid) {
        this.storyid = storyid;
    }

    public HashMap<String, BaseChatMessage> getStoryData() {
        return storyData;
    }

    /**
     * Setters accept null, and the matching getter then returns null too.
     */
    public void setStoryData(HashMap<String, BaseChatMessage> storyData) {
        this.storyData = storyData;
    }

    public HashMap<String, String> getDaysIndex() {
        return daysIndex;
    }

    public void setDaysIndex(HashMap<String, String> daysIndex) {
        this.daysIndex = daysIndex;
    }

    public List<DictionaryData> getDds() {
        return dds;
    }

    public void setDds(List<DictionaryData> dds) {
        this.dds = dds;
    }
}
