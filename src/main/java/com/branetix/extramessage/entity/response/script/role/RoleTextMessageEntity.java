/*
 * Text message said by the player's character. Its type is fixed to ROLE_TEXT on construction, and
 * it adds a timestamp taken when the text was entered.
 */
package com.branetix.extramessage.entity.response.script.role;

import com.branetix.extramessage.entity.response.script.MessageType;

/**
 * 主线故事中，对话逻辑或则小对话中，主角说的消息，也就是用户说的话
 */

public class RoleTextMessageEntity extends BaseRoleMessageEntity {
    /**
     * 输入消息的时候的时间戳
     */
    private long inputTime;

    public RoleTextMessageEntity() {
        super.setType(MessageType.ROLE_TEXT);
    }

    public long getInputTime() {
        return inputTime;
    }

    public void setInputTime(long inputTime) {
        this.inputTime = inputTime;
    }

    @Override
    public String toString() {
        // Appends inputTime after the parent's text form.
        return super.toString() + "\n RoleTextMessageEntity{" +
                "inputTime=" + inputTime +
                '}';
    }
}
