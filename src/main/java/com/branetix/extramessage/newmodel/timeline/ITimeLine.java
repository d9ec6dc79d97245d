/*
 * Read access to one timeline item: its text content, avatar, user name and a type drawn from
 * USER_INFO or PHOTO_TEXT. Only the content has a setter.
 */
package com.branetix.extramessage.newmodel.timeline;

public interface ITimeLine {

    /**
     * 内容
     */
    String getContent();

    void setContent(String content);

    /**
     * 内容头像
     */
    String getAvatar();

    /**
     * 内容名称地址
     */
    String getUserName();

    /**
     * 类型
     */
    TimeLineType getType();

    enum TimeLineType {
        USER_INFO, PHOTO_TEXT,
    }
}
