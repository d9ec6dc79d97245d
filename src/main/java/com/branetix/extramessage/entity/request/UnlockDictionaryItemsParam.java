package com.branetix.extramessage.entity.request;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 词条解锁子项的参数
 */
public class UnlockDictionaryItemsParam {
    /**
     * Sent as a JSON array under "id", one entry per dictionary item id.
     */
    @SerializedName("id")
    private List<Integer> idList;

    public UnlockDictionaryItemsParam(ArrayList<Integer> idList) {
        this.idList = idList;
    }
}
