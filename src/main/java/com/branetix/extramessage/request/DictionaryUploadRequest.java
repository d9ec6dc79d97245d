package com.branetix.extramessage.request;

import com.branetix.extramessage.http.HttpRequest;

/**
 * 上传词典: keeps the given record (JSON) as the signed-in account's 词典 on the server.
 */
public class DictionaryUploadRequest extends HttpRequest {

    public DictionaryUploadRequest(String record) {
        super("POST");
        addParam("record", record);
    }

    @Override
    protected String getPath() {
        return "dictionary/upload";
    }
}
