package com.branetix.extramessage.network;

/**
 * The purchases of the account of the given access token (a sign-in that is not saved yet).
 */
public class PurchaseRecordRequest extends PurchaseListRequest {

    public PurchaseRecordRequest(String token) {
        addParam("access_token", token);
    }
}
