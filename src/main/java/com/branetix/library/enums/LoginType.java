/*
 * Enumerates the login options as LoginChannel values, each binding a background drawable, an icon
 * drawable, a title string resource and a lowercase parameter string, all read back through plain
 * getters.
 */
package com.branetix.library.enums;

import com.branetix.channel.LoginChannel;
import com.branetix.library.R;

/**
 * <p>登录相关枚举类</p>
 *
 */
public enum LoginType implements LoginChannel {

    QQ(R.drawable.ripple_oval_f5a623, R.drawable.ic_qq_, R.string.qq, "qq"),
    WECHAT(R.drawable.ripple_oval_63b10d, R.drawable.ic_wechat_, R.string.wechat, "wechat"),
    /**
     * WECHAT and WEIBO use the same background drawable, so these two differ only by icon, title
     * and parameter.
     */
    WEIBO(R.drawable.ripple_oval_63b10d, R.drawable.ic_weibo_, R.string.weibo, "weibo");

    private int backgroundRes;
    private int iconRes;
    private int titleRes;
    private String param;

    LoginType(int backgroundRes, int iconRes, int titleRes, String param) {
        this.backgroundRes = backgroundRes;
        this.iconRes = iconRes;
        this.titleRes = titleRes;
        this.param = param;
    }

    public int getBackgroundRes() {
        return backgroundRes;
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
