/*
 * Small system tip message. The constructor fixes its type to SYSTEM_STATUS_TIPS, and it adds no
 * fields of its own.
 */
package com.branetix.extramessage.entity.response.script.system;

import com.branetix.extramessage.entity.response.script.MessageType;

/**
 * 小提示
 */
public class SystemTipMessageEntity extends BaseSystemMessageEntity {
    public SystemTipMessageEntity() {
        super.setType(MessageType.SYSTEM_STATUS_TIPS);
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
