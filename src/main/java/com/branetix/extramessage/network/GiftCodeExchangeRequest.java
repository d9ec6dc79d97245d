package com.branetix.extramessage.network;

import com.branetix.extramessage.http.HttpRequest;

/**
 * 兑换礼品码: redeems a gift code for the signed-in account. The reply's data is the name of the
 * chapter it unlocks, or "false" with the reason as the message.
 */
public class GiftCodeExchangeRequest extends HttpRequest {

    public GiftCodeExchangeRequest(String code) {
        super("POST");
        addParam("code", code);
    }

    @Override
    protected String getPath() {
        return "gift_code/exchange";
    }
}
