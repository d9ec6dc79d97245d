/*
 * Enumerates six share targets as ShareOption values; each constant stores an icon drawable, a
 * title string resource and a parameter string, and the three overridden getters return them
 * unchanged.
 */
package com.branetix.library.enums;

import com.branetix.channel.ShareOption;
import com.branetix.library.R;

/**
 * 常用的分享渠道枚举补全项
 *
 */
@SuppressWarnings("unused")
public enum ShareType implements ShareOption {
    QQ(R.drawable.ic_share_qq, R.string.share_qq, "qq"),
    QZONE(R.drawable.ic_share_qzone, R.string.share_qzone, "qzone"),
    WEIBO(R.drawable.ic_share_weibo, R.string.share_weibo, "weibo"),
    WECHAT(R.drawable.ic_share_wechat, R.string.share_wechat, "wechat"),
    MOMENT(R.drawable.ic_share_moments, R.string.share_moments, "moments"),
    FACEBOOK(R.drawable.ic_share_facebook, R.string.share_facebook, "facebook");


    private int iconRes;
    private int titleRes;
    /**
     * Named parameter here but still returned through getParam, so callers use the same accessor
     * as in the other channel enums.
     */
    private String parameter;

    ShareType(int iconRes, int titleRes, String parameter) {
        this.iconRes = iconRes;
        this.titleRes = titleRes;
        this.parameter = parameter;
    }

    @Override
    public int getIconRes() {
        return iconRes;
    }

    @Override
    public String getParam() {
        return parameter;
    }

    @Override
    public int getTitleRes() {
        return titleRes;
    }

}
