package com.branetix.extramessage.request;

import com.branetix.extramessage.http.HttpRequest;

/**
 * 日记记录: the signed-in account's 日记 record as last uploaded (DailyUploadRequest); the
 * reply's content is {"record": the record's JSON text}.
 */
public class DailyListRequest extends HttpRequest {

    @Override
    protected String getPath() {
        return "daily/list";
    }
}
