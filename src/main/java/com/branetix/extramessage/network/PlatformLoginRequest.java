package com.branetix.extramessage.network;

import com.branetix.extramessage.http.HttpRequest;
import com.branetix.extramessage.model.LoginInfo;

import java.lang.reflect.Type;

/**
 * Signs in to the game's server with a platform's sign-in: the platform user's open id, the
 * platform's access token and its lifetime. The reply's data is the LoginInfo.
 */
abstract class PlatformLoginRequest extends HttpRequest {

    private final String platform;

    PlatformLoginRequest(String platform, String openId, String token, String expired) {
        super("POST");
        this.platform = platform;
        addParam("open_id", openId);
        addParam("platform_token", token);
        addParam("expires_in", expired);
    }

    @Override
    protected String getPath() {
        return "login/" + platform;
    }

    @Override
    protected Type getDataType() {
        return LoginInfo.class;
    }
}
