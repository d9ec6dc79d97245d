package com.branetix.extramessage.network;

import com.branetix.extramessage.http.HttpRequest;
import com.branetix.extramessage.model.GiftTicketInfo;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 礼品码列表: the gift codes of a chapter; the reply's data is a list of GiftTicketInfo.
 */
public class GiftCodeListRequest extends HttpRequest {

    public GiftCodeListRequest(String storyId) {
        addParam("story_id", storyId);
    }

    @Override
    protected String getPath() {
        return "gift_code/list";
    }

    @Override
    protected Type getDataType() {
        return new TypeToken<List<GiftTicketInfo>>() {
        }.getType();
    }
}
