/*
 * Wraps the list of photo numbers to unlock, which Gson serializes as a JSON array under the key
 * picture_no.
 */
package com.branetix.extramessage.entity.request;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 照片解锁子项的参数
 */
public class UnlockPhotoItemsParam {
    @SerializedName("picture_no")
    private List<String> photoNumberList;

    public UnlockPhotoItemsParam(List<String> photoNumberList) {
        this.photoNumberList = photoNumberList;
    }

    public List<String> getPhotoNumberList() {
        return photoNumberList;
    }

    /**
     * Accepts only an ArrayList, although the field and the constructor take any List.
     */
    public void setPhotoNumberList(ArrayList<String> photoNumberList) {
        this.photoNumberList = photoNumberList;
    }
}
