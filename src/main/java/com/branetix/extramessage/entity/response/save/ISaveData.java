/*
 * Contract for one saved chat record: node id, display time, language and message type, each with
 * a getter and a setter. The abstract save base class implements it.
 */
package com.branetix.extramessage.entity.response.save;

import android.support.annotation.NonNull;

import com.branetix.extramessage.entity.response.script.Language;
import com.branetix.extramessage.entity.response.script.MessageType;

public interface ISaveData {

    /**
     * 获取展示时间
     */
    long getDisplayTime();

    /**
     * 获取语言
     */
    Language getLanguage();

    /**
     * 获取当前消息节点id
     */
    String getMessageNodeId();

    /**
     * 获取消息类型
     */
    MessageType getType();

    /**
     * 设置显示时间
     */
    void setDisplayTime(long displayTime);

    /**
     * 设置语言
     */
    void setLanguage(Language language);

    /**
     * 设置对应消息节点id
     */
    void setMessageNodeId(@NonNull String messageNodeId);

    /**
     * 设置消息类型
     */
    void setType(MessageType messageType);

}
