/*
 * Holds the order number and payment way for a pay request, which Gson sends under the keys
 * order_number and pay_way. The constructor sets both fields, and the setters can replace either
 * one before serialization.
 */
package com.branetix.extramessage.entity.request;

import com.google.gson.annotations.SerializedName;

/**
 * 支付请求参数
 */
public class PayOrderParam {

    /** 订单号 */
    @SerializedName("order_number")
    private String orderNumber;
    /**支付方式*/
    @SerializedName("pay_way")
    private String payWay;

    public PayOrderParam(String orderNumber, String payWay) {
        super();
        this.orderNumber = orderNumber;
        this.payWay = payWay;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public String getPayWay() {
        return payWay;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public void setPayWay(String payWay) {
        this.payWay = payWay;
    }
}
