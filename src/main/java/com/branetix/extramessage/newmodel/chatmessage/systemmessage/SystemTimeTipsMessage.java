package com.branetix.extramessage.newmodel.chatmessage.systemmessage;

import com.branetix.extramessage.newmodel.IMessage;

/**
 * System message of type SYSTEM_TIME_TIPS: a time stamp (ms) shown between messages.
 */
public class SystemTimeTipsMessage extends SystemBaseMessage {

    private long time;

    public SystemTimeTipsMessage() {
        setType(IMessage.MessageType.SYSTEM_TIME_TIPS);
    }

    public long getTime() {
        return time;
    }
}
