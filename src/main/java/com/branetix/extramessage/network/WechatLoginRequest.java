package com.branetix.extramessage.network;

/**
 * 微信登录: signs in with the 微信 user's open id and access token.
 */
public class WechatLoginRequest extends PlatformLoginRequest {

    public WechatLoginRequest(String openId, String token, String expired) {
        super("wechat", openId, token, expired);
    }
}
