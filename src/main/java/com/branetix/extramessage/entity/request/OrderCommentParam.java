/*
 * Holds an order number and comment text; Gson writes the number under key order_number and the
 * text under content.
 */
package com.branetix.extramessage.entity.request;

import com.google.gson.annotations.SerializedName;

public class OrderCommentParam {

    public OrderCommentParam(String orderNumber, String content){
        this.orderNumber = orderNumber;
        this.content = content;
    }

    @SerializedName("order_number")
    private String orderNumber;

    private String content;
}
