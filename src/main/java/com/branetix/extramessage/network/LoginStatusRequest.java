package com.branetix.extramessage.network;

import com.branetix.extramessage.http.HttpRequest;

/**
 * Asks whether the signed-in player's session is still valid; the reply's data is a boolean.
 */
public class LoginStatusRequest extends HttpRequest {

    @Override
    protected String getPath() {
        return "login/status";
    }
}
