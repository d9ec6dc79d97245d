/*
 * Maps an album response: a float version and, under the key data, the list of photo items.
 */
package com.branetix.extramessage.entity.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AlbumEntity {

    /**
     * version
     */
    @SerializedName("version")
    private float version;
    /**
     * data
     */
    @SerializedName("data")
    private List<PhotoItemEntity> photoItemEntityList;

    public List<PhotoItemEntity> getPhotoItemEntityList() {
        return photoItemEntityList;
    }

    /**
     * version is a float, so a JSON value such as 1.5 keeps its fraction; a missing key leaves 0.
     */
    public float getVersion() {
        return version;
    }

    public void setPhotoItemEntityList(List<PhotoItemEntity> photoItemEntityList) {
        this.photoItemEntityList = photoItemEntityList;
    }

    public void setVersion(float version) {
        this.version = version;
    }
}
