/*
 * Contract for a script message: text per language, display time, its own node id, the next node
 * id and its type. The next node id lets one message point at the message that follows it.
 */
package com.branetix.extramessage.entity.response.script;

import android.support.annotation.NonNull;

public interface IMessage {
    /**
     * 获取content
     */
    String getContent(Language language);

    /**
     * 获取展示时间
     */
    long getDisplayTime();

    /**
     * 获取当前消息id
     */
    String getMessageNodeId();

    /**
     * 获取下一条消息id
     */
    String getNextMessageNodeId();

    /**
     * 获取消息类型
     */
    MessageType getType();

    /**
     * 设置对应语言的内容
     */
    void setContent(Language language, @NonNull String content);

    /**
     * 设置展示时间
     */
    void setDisplayTime(long displayTime);

    /**
     * 设置对应的消息节点id
     */
    void setMessageNodeId(@NonNull String messageNodeId);

    /**
     * 设置下一条消息id
     */
    void setNextMessageNodeId(@NonNull String nextMessageNodeId);

}
