package com.branetix.extramessage.model;

/**
 * 礼品码: one gift code of a chapter and whether it has been exchanged.
 */
public class GiftTicketInfo {
    private String code;
    private boolean hasUsed;

    public String getCode() {
        return code;
    }

    public boolean isHasUsed() {
        return hasUsed;
    }
}
