package com.branetix.extramessage.request;

import com.branetix.extramessage.http.HttpRequest;

/**
 * 词典记录: the signed-in account's 词典 record as last uploaded (DictionaryUploadRequest); the
 * reply's content is {"record": the record's JSON text}.
 */
public class DictionaryListRequest extends HttpRequest {

    @Override
    protected String getPath() {
        return "dictionary/list";
    }
}
