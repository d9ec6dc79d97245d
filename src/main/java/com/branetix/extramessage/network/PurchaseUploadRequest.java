package com.branetix.extramessage.network;

import com.branetix.extramessage.http.HttpRequest;

/**
 * 上传购买: records a paid purchase (its product and pay type: 64 微信, 68 支付宝, 76 QQ 钱包) in
 * the signed-in account's purchases on the server, so that PurchaseListRequest gives it back.
 */
public class PurchaseUploadRequest extends HttpRequest {

    public PurchaseUploadRequest(String productId, int payType) {
        super("POST");
        addParam("product_id", productId);
        addParam("pay_type", payType);
    }

    @Override
    protected String getPath() {
        return "purchase/upload";
    }
}
