/*
 * Holds the app id as a static value, null until setAppId is called.
 */
package com.branetix.library.pay.wxpay;

class WxPayConfig {
    private static String appId;

    public static String getAppId() {
        return appId;
    }

    public static void setAppId(String appId) {
        WxPayConfig.appId = appId;
    }
}
