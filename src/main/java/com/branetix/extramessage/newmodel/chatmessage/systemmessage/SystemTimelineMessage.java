/*
 * A system message tagged SYSTEM_TIMELINE that carries a photo id next to the per-language text it
 * inherits.
 */
package com.branetix.extramessage.newmodel.chatmessage.systemmessage;

import com.branetix.extramessage.newmodel.IMessage;

public class SystemTimelineMessage extends SystemBaseMessage {

    /**
     * Null until setPhotoid is called.
     */
    private String photoid;

    public SystemTimelineMessage() {
        setType(IMessage.MessageType.SYSTEM_TIMELINE);
    }

    public String getPhotoid() {
        return photoid;
    }

    public void setPhotoid(String photoid) {
        this.photoid = photoid;
    }
}
