package com.branetix.library.pay.wxpay;

import android.app.Activity;

import com.branetix.library.pay.core.PayCallback;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Pays a WeChat order through the WeChat SDK. Without the WeChat app the callback hears
 * onAppNotInstalled("wechat"); otherwise the request goes to the WeChat app.
 */
public class WeChatPayer {
    private final String appId;

    public WeChatPayer(String appId) {
        this.appId = appId;
        WxPayConfig.setAppId(appId);
    }

    public void pay(Activity activity, PayCallback callback, WXPayData data) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, appId, false);
        if (!api.isWXAppInstalled()) {
            callback.onAppNotInstalled("wechat");
            return;
        }
        api.registerApp(appId);
        PayReq req = new PayReq();
        req.appId = data.appId != null ? data.appId : appId;
        req.partnerId = data.partnerId;
        req.prepayId = data.prepayId;
        req.packageValue = data.packageValue;
        req.nonceStr = data.nonceStr;
        req.timeStamp = data.timeStamp;
        req.sign = data.sign;
        api.sendReq(req);
    }
}
