/*
 * Enumerates the two payment methods as PayChannel values, each holding an icon drawable, a title
 * string resource and the parameter string returned by getParam.
 */
package com.branetix.library.enums;

import com.branetix.channel.PayChannel;
import com.branetix.library.R;

/**
 * 支付方式枚举
 *
 */
@SuppressWarnings("unused")
public enum PayMethod implements PayChannel {
    /**
     * Parameter strings end in "_app", so WECHAT yields "wechat_app" rather than the "wechat" that
     * LoginType uses.
     */
    WECHAT(R.drawable.ic_wechat_pay, R.string.wechat, "wechat_app"),
    ALIPAY(R.drawable.ic_alipay, R.string.alipay, "alipay_app");

    private int iconRes;
    private int titleRes;
    private String param;

    PayMethod(int iconRes,int titleRes, String param) {
        this.iconRes = iconRes;
        this.titleRes = titleRes;
        this.param = param;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getParam() {
        return param;
    }

    public int getTitleRes() {
        return titleRes;
    }
}
