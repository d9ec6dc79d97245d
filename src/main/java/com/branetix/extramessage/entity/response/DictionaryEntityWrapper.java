/*
 * Wraps the dictionary response: a float version under version and the list of DictionaryEntity
 * under data, with chainable setters.
 */
package com.branetix.extramessage.entity.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DictionaryEntityWrapper {
    /** 文案数据版本 */
    @SerializedName("version")
    private float version;

    /** 文案数据列表 */
    @SerializedName("data")
    private List<DictionaryEntity> dictionaryEntity;

    public List<DictionaryEntity> getDictionaryEntity() {
        return dictionaryEntity;
    }

    public float getVersion() {
        return version;
    }

    public DictionaryEntityWrapper setDictionaryEntity(List<DictionaryEntity> dictionaryEntity) {
        this.dictionaryEntity = dictionaryEntity;
        return this;
    }

    /**
     * A missing version key leaves 0, since the field keeps its default.
     */
    public DictionaryEntityWrapper setVersion(float version) {
        this.version = version;
        return this;
    }
}
