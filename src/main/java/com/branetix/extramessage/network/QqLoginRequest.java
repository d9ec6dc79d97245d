package com.branetix.extramessage.network;

/**
 * QQ登录: signs in with the QQ user's open id and access token.
 */
public class QqLoginRequest extends PlatformLoginRequest {

    public QqLoginRequest(String openId, String token, String expired) {
        super("qq", openId, token, expired);
    }
}
