/*
 * Shared base for saved chat records. It holds a message node id, a display time, a language and a
 * message type, and implements every getter and setter of the save interface. The type is stored
 * under the JSON key "type", which the save deserializer reads to choose the concrete subclass.
 * Subclasses inherit all four fields and only add their own.
 */
package com.branetix.extramessage.entity.response.save;

import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.branetix.extramessage.entity.response.script.Language;
import com.branetix.extramessage.entity.response.script.MessageType;

public abstract class BaseSaveData  implements ISaveData {
    private String messageNodeId;
    /**
     * Starts at -1, so a record read from JSON without a displayTime key keeps -1 rather than 0.
     */
    private long displayTime = -1;
    private Language language;
    @SerializedName("type")
    private MessageType messageType;


    @Override
    public long getDisplayTime() {
        return displayTime;
    }

    @Override
    public Language getLanguage() {
        return language;
    }

    @Override
    public String getMessageNodeId() {
        return messageNodeId;
    }

    @Override
    public MessageType getType() {
        return messageType;
    }

    @Override
    public void setDisplayTime(long displayTime) {
        this.displayTime = displayTime;
    }

    @Override
    public void setLanguage(Language language) {
        this.language = language;
    }

    @Override
    public void setMessageNodeId(@NonNull String messageNodeId) {
        this.messageNodeId = messageNodeId;
    }

    @Override
    public void setType(MessageType messageType) {
        this.messageType = messageType;
    }

    @Override
    public String toString() {
        return "BaseSaveData{" +
                "messageNodeId='" + messageNodeId + '\'' +
                ", displayTime=" + displayTime +
                ", language=" + language +
                ", messageType=" + messageType +
                '}';
    }
}
