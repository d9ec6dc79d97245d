package com.tencent.b.a.b.b;

/**
 * Stand-in for the QQ wallet open SDK (not served): PayApi, one payment the app asks the wallet
 * for. The wallet answers on the intent scheme callbackScheme.
 */
public class PayApi {
    public String appId;
    public String serialNumber;
    public String callbackScheme;
}
