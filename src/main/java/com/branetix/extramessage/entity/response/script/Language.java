/*
 * The supported text languages, each with a fixed index from 0 to 4; script content lookup falls
 * back to ZH_CN.
 */
package com.branetix.extramessage.entity.response.script;

//语言枚举
public enum Language {
    ZH_CN(0),
    ZH_HK(1),
    EN(2),
    KR(3),
    JP(4);

    private final int index;

    Language(int index) {
        this.index = index;
    }

    public int getLanguageIndex() {
        return index;
    }
}
