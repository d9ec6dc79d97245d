/*
 * Wraps a WeChat SDK BaseResp, so that a payment result can be passed on as a single event object.
 */
package com.branetix.extramessage.busevents;

import com.tencent.mm.opensdk.modelbase.BaseResp;

public class WechatPayResultEvent {
    private BaseResp payResp;

    public WechatPayResultEvent(BaseResp payResp) {
        this.payResp = payResp;
    }

    public BaseResp getBaseResp() {
        return payResp;
    }

    public void setBaseResp(BaseResp payResp) {
        this.payResp = payResp;
    }
}
