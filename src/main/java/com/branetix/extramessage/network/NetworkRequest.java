package com.branetix.extramessage.network;

import com.branetix.extramessage.http.HttpRequest;

/**
 * Asks the server whether this copy of the app is authorized; the reply's data is a boolean.
 */
public class NetworkRequest extends HttpRequest {

    @Override
    protected String getPath() {
        return "authorization";
    }
}
