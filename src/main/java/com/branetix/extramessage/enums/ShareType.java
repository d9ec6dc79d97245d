package com.branetix.extramessage.enums;

/**
 * Share targets. Constant order sets ordinal(), so reordering changes any stored ordinal values.
 */
public enum ShareType {
    /**
     * 微信
     */
    WECHAT,
    /**
     * 朋友圈
     */
    MOMENTS,
    /**
     * QQ
     */
    QQ,
    /**
     * QQ空间
     */
    Q_ZONE,
    /**
     * 微博
     */
    WEIBO,
    /**
     * FACEBOOK
     */
    FACEBOOK,
}
