/*
 * Holds a redeemable code from JSON, with its status under code_status and the linked order id
 * under order_id; isUsed reports whether the status matches the constant used.
 */
package com.branetix.extramessage.entity.response;

import com.google.gson.annotations.SerializedName;

import io.galvafen.utils.util.Strings;

public class CodeEntity {
    /**
     * Status string that isUsed matches against through Strings.isEquals.
     */
    private static final String USED = "used";
    @SerializedName("code_status")
    private String codeStatus;
    @SerializedName("order_id")
    private int orderId;
    private String code;

    public String getCodeStatus() {
        return codeStatus;
    }

    public void setCodeStatus(String code_status) {
        this.codeStatus = code_status;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int order_id) {
        this.orderId = order_id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Passes the constant first and the parsed status second, so a status missing from the
     * response is still compared.
     */
    public boolean isUsed() {
        return Strings.isEquals(USED, codeStatus);
    }
}
