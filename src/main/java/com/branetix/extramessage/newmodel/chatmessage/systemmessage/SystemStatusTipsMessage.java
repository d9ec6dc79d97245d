/*
 * A system message that only tags itself with the SYSTEM_STATUS_TIPS type; its text handling comes
 * from SystemBaseMessage.
 */
package com.branetix.extramessage.newmodel.chatmessage.systemmessage;

import com.branetix.extramessage.newmodel.IMessage;

public class SystemStatusTipsMessage extends SystemBaseMessage {

    public SystemStatusTipsMessage() {
        setType(IMessage.MessageType.SYSTEM_STATUS_TIPS);
    }
}
