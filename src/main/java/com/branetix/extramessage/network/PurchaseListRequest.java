package com.branetix.extramessage.network;

import com.branetix.extramessage.http.HttpRequest;
import com.branetix.extramessage.model.PurchaseInfo;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 购买记录: the purchases of the signed-in account, chapters bought and those got by gift code.
 * The reply's data is a list of PurchaseInfo.
 */
public class PurchaseListRequest extends HttpRequest {

    @Override
    protected String getPath() {
        return "purchase/list";
    }

    @Override
    protected Type getDataType() {
        return new TypeToken<List<PurchaseInfo>>() {
        }.getType();
    }
}
