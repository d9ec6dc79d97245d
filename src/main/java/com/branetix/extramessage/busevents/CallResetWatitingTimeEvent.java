/*
 * Carries the ID of the message whose waiting time is to be reset; the ID is stored as given, null
 * included.
 */
package com.branetix.extramessage.busevents;

/**
 * 重置等待时间
 */
public class CallResetWatitingTimeEvent {
    private String currentMessageId;
    public CallResetWatitingTimeEvent(final String messageId) {
        this.currentMessageId = messageId;
    }

    public String getCurrentMessageId() {
        return currentMessageId;
    }

    public void setCurrentMessageId(String currentMessageId) {
        this.currentMessageId = currentMessageId;
    }
}
