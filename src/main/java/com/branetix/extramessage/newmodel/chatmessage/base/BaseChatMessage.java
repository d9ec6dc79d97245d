/*
 * Holds the state common to every chat message: id and nextid, a delay before the next message,
 * scene and day labels, display time, an animation flag, language and a few optional string
 * attributes. Subclasses add the text storage and the getContents/setContents pair from IMessage,
 * which this class leaves abstract. Some setters filter their input: id and nextid ignore empty
 * values, and daily and dictionary log empty values and ignore them. Once set, these fields can't
 * be cleared through their setters.
 */
package com.branetix.extramessage.newmodel.chatmessage.base;

import android.text.TextUtils;

import com.branetix.extramessage.newmodel.IMessage;
import com.branetix.extramessage.util.Logger;

import java.io.Serializable;

public abstract class BaseChatMessage implements IMessage, Serializable {

    /**
     * Null until setType is called; ChoiceTextMessage, for one, sets it in its constructor.
     */
    private MessageType type;
    private String id;
    private String nextid;
    private long nextMessageDelayTime;
    //场景显示
    private String scence;
    //绑定时间线 当滑动到此消息 这时间线会改变
    private String day;
    //当前消息 显示时候的 时间点
    private long disPlayTime;
    private boolean needAnima;
    private Language language;
    private String requirement;
    private String daily;
    private String dictionary;
    private boolean isDayStart;


    public BaseChatMessage(){

    }

    public String getId() {
        return id;
    }

    /**
     * A null or empty id is dropped and any earlier value is kept: setId("a") followed by
     * setId("") leaves "a".
     */
    public void setId(String id) {
        if(!TextUtils.isEmpty(id)){
            this.id = id;
        }
    }

    public String getNextid() {
        return nextid;
    }

    public void setNextid(String nextid) {
        if(!TextUtils.isEmpty(nextid)){
            this.nextid = nextid;
        }
    }

    public long getNextMessageDelayTime() {
        return nextMessageDelayTime;
    }

    public void setNextMessageDelayTime(long nextMessageDelayTime) {
        this.nextMessageDelayTime = nextMessageDelayTime;
    }

    public String getScence() {
        return scence;
    }

    public void setScence(String scence) {
        this.scence = scence;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public MessageType getType() {
        return type;
    }

    public void setType(MessageType type) {
        this.type = type;
    }

    public Language getLanguage() {
        return language;
    }

    public void setLanguage(Language language) {
        this.language = language;
    }

    public long getDisPlayTime() {
        return disPlayTime;
    }

    public void setDisPlayTime(long disPlayTime) {
        this.disPlayTime = disPlayTime;
    }

    public boolean isNeedAnima() {
        return needAnima;
    }

    public void setNeedAnima(boolean needAnima) {
        this.needAnima = needAnima;
    }

    public String getRequirement() {
        return requirement;
    }

    public void setRequirement(String requirement) {
        this.requirement = requirement;
    }

    public String getDaily() {
        // Returns null for both null and empty, so callers need only a null check.
        return TextUtils.isEmpty(daily) ? null:daily;
    }

    public void setDaily(String daily) {
        // Empty input is logged and skipped rather than stored.
        if(TextUtils.isEmpty(daily)){
            Logger.d(">> daily设置为空了");
        }else {
            this.daily = daily;
        }
    }

    public String getDictionary() {
        return TextUtils.isEmpty(dictionary) ? null:dictionary;
    }

    public void setDictionary(String dictionary) {
        if(TextUtils.isEmpty(dictionary)){
            Logger.d(">> dictionary设置为空了");
        }else {
            this.dictionary = dictionary;
        }
    }

    public boolean isDayStart() {
        return isDayStart;
    }

    public void setDayStart(boolean dayStart) {
        isDayStart = dayStart;
    }
}
