package com.branetix.extramessage.network;

import com.branetix.extramessage.http.HttpRequest;

/**
 * 退出登录: ends the session of the given access token on the server. The reply's data is true
 * when the session was ended.
 */
public class LogoutRequest extends HttpRequest {

    public LogoutRequest(String token) {
        super("POST");
        addParam("access_token", token);
    }

    @Override
    protected String getPath() {
        return "login/logout";
    }
}
