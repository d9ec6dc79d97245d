/*
 * Immutable event: the text is fixed at construction and only read back through getTips.
 */
package com.branetix.extramessage.busevents;

/**
 * 存档验证失败，tips 是给玩家看的说明
 */
public class SaveDataAuthFailedEvent {

    private final String tips;

    public SaveDataAuthFailedEvent(String tips) {
        this.tips = tips;
    }

    public String getTips() {
        return tips;
    }
}
