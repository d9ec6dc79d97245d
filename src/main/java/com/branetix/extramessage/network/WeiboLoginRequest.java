package com.branetix.extramessage.network;

/**
 * 微博登录: signs in with the 微博 user's open id and access token.
 */
public class WeiboLoginRequest extends PlatformLoginRequest {

    public WeiboLoginRequest(String openId, String token, String expired) {
        super("weibo", openId, token, expired);
    }
}
