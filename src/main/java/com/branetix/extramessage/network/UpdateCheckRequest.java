package com.branetix.extramessage.network;

import com.branetix.extramessage.http.HttpRequest;

/**
 * 检查更新: the newest release; the reply's content is {code (version code), force_update, url,
 * version (its name), desc}.
 */
public class UpdateCheckRequest extends HttpRequest {

    @Override
    protected String getPath() {
        return "app/update";
    }
}
