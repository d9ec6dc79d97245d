/*
 * One node of a story script, parsed from JSON. It carries its node id, the next node id and
 * delay, a type, text per language, and story data such as day, scene, role and NPC. The script
 * deserializer instantiates subclasses of it by type, and it implements the message interface for
 * reading text by language and for reaching the next node.
 */
package com.branetix.extramessage.entity.response.script;

import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import io.galvafen.utils.util.Strings;

import java.io.Serializable;
import java.util.HashMap;

public class BaseScriptMessage implements IMessage, Serializable, Cloneable {
    @SerializedName("node")
    private String node;
    @SerializedName("dictionary_id")
    private int dictionaryId;
    private HashMap<Language, String> content;
    @SerializedName("requirement")
    private String requirement;
    @SerializedName("type")
    private MessageType type;
    /**
     * Unannotated, so its JSON key is the field name displayTime.
     */
    private long displayTime;
    @SerializedName("next_message_delay_time")
    private long nextMessageDelayTime;
    @SerializedName("nextid")
    private String nextMessageId;
    @SerializedName("day")
    private String day;
    @SerializedName("scence")
    private String scenes;
    @SerializedName("daily")
    private String daily;
    @SerializedName("is_day_start")
    private int isDayStart;
    @SerializedName("role")
    private String role;
    @SerializedName("npc_id")
    private int npcId;

    @SerializedName("story_id")
    private int storyId;
    @SerializedName("story_message_id")
    private int storyMessageId;

    /**
     * Gson calls this constructor, so content starts as an empty map unless the JSON supplies one.
     */
    public BaseScriptMessage() {
        if (content == null) {
            content = new HashMap<>();
        }
    }

    /**
     * 检测content是否可用
     */
    private boolean checkContentMapValid() {
        return content != null;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Looks up the text for the given language, then returns the ZH_CN entry instead when
     * Strings.isEmpty reports that result empty and a ZH_CN key exists. Example: content {ZH_CN:
     * "hi", EN: ""} asked for EN returns "hi". If the map is null, the fallback is skipped and the
     * initial "" is returned.
     */
    @Override
    public String getContent(Language language) {
        String content = "";
        if (checkContentMapValid()) {
            content = this.content.get(language);
        }
        if (Strings.isEmpty(content) && checkContentMapValid() && this.content.containsKey(Language.ZH_CN)) {
            return this.content.get(Language.ZH_CN);
        }
        return content;
    }

    public HashMap<Language, String> getContent() {
        return content;
    }

    public String getDaily() {
        return daily;
    }

    public String getDay() {
        return day;
    }

    public int getDictionaryId() {
        return dictionaryId;
    }

    @Override
    public long getDisplayTime() {
        return displayTime;
    }

    public int getIsDayStart() {
        return isDayStart;
    }

    /**
     * Returns the same field as getNode; setMessageNodeId and setNode both write it.
     */
    @Override
    public String getMessageNodeId() {
        return node;
    }

    /**
     * Maps 0, which is also the value when next_message_delay_time is absent, to 500; any other
     * value, negative included, is returned unchanged. Example: a stored 0 gives 500, and a stored
     * 1200 gives 1200.
     */
    public long getNextMessageDelayTime() {
        if (nextMessageDelayTime == 0) return 500;
        return nextMessageDelayTime;
    }

    @Override
    public String getNextMessageNodeId() {
        return nextMessageId;
    }

    public String getNode() {
        return node;
    }

    public int getNpcId() {
        return npcId;
    }

    public String getRequirement() {
        return requirement;
    }

    public String getRole() {
        return role;
    }

    public String getScenes() {
        return scenes;
    }

    public int getStoryId() {
        return storyId;
    }

    public int getStoryMessageId() {
        return storyMessageId;
    }

    @Override
    public MessageType getType() {
        return type;
    }

    /**
     * Does nothing when the map is null, so the text is dropped; otherwise it replaces any
     * existing entry for that language.
     */
    @Override
    public void setContent(Language language, @NonNull String content) {
        if (checkContentMapValid()) {
            this.content.put(language, content);
        }
    }

    /**
     * Stores the given map itself, so later changes by the caller show here; null makes getContent
     * return "" and makes this class's setContent(language, text) do nothing.
     */
    public void setContent(HashMap<Language, String> content) {
        this.content = content;
    }

    public void setDaily(String daily) {
        this.daily = daily;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setDictionaryId(int dictionaryId) {
        this.dictionaryId = dictionaryId;
    }

    @Override
    public void setDisplayTime(long displayTime) {
        this.displayTime = displayTime;
    }

    public void setIsDayStart(int isDayStart) {
        this.isDayStart = isDayStart;
    }

    @Override
    public void setMessageNodeId(@NonNull String node) {
        this.node = node;
    }

    public void setNextMessageDelayTime(long nextMessageDelayTime) {
        this.nextMessageDelayTime = nextMessageDelayTime;
    }

    /**
     * Writes nextMessageId, the field read from the JSON key "nextid".
     */
    @Override
    public void setNextMessageNodeId(@NonNull String nextMessageNodeId) {
        this.nextMessageId = nextMessageNodeId;
    }

    public void setNode(String node) {
        this.node = node;
    }

    public void setNpcId(int npcId) {
        this.npcId = npcId;
    }

    public void setRequirement(String requirement) {
        this.requirement = requirement;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setScenes(String scenes) {
        this.scenes = scenes;
    }

    public void setStoryId(int storyId) {
        this.storyId = storyId;
    }

    public void setStoryMessageId(int storyMessageId) {
        this.storyMessageId = storyMessageId;
    }

    public void setType(MessageType type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "BaseScriptMessage{" +
                "node='" + node + '\'' +
                ", storyId=" + storyId +
                ", type=" + type +
                ", nextMessageId='" + nextMessageId + '\'' +
                ", nextMessageDelayTime=" + nextMessageDelayTime +
                ", day='" + day + '\'' +
                ", scenes='" + scenes + '\'' +
                ", daily='" + daily + '\'' +
                ", isDayStart=" + isDayStart +
                ", role='" + role + '\'' +
                ", npcId=" + npcId +
                ", storyMessageId=" + storyMessageId +
                ", displayTime=" + displayTime +
                ", dictionaryId=" + dictionaryId +
                ", content=" + content +
                ", requirement='" + requirement + '\'' +
                '}';
    }
}
