package com.branetix.extramessage.request;

import com.branetix.extramessage.http.HttpRequest;

/**
 * 上传日记: keeps the given record (JSON) as the signed-in account's 日记 on the server.
 */
public class DailyUploadRequest extends HttpRequest {

    public DailyUploadRequest(String record) {
        super("POST");
        addParam("record", record);
    }

    @Override
    protected String getPath() {
        return "daily/upload";
    }
}
