/*
 * Represents one selectable option of a choice message: text keyed by language, plus the id of the
 * node that follows when it is picked. getContent falls back to the ZH_CN text when the requested
 * language has none.
 */
package com.branetix.extramessage.entity.response.script.choice;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.branetix.extramessage.entity.response.script.Language;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 一个对话选项
 */
public class OptionEntity implements Serializable {
    @SerializedName("content")
    private HashMap<Language, String> contents;
    @SerializedName("nextid")
    private String nextMessageID;

    /**
     * Starts with an empty map so setContent can store text. If setContents later sets null, reads
     * return "" and writes are ignored.
     */
    public OptionEntity() {
        if (contents == null) {
            this.contents = new HashMap<>();
        }
    }

    private boolean checkContentsMapValid() {
        return contents != null;
    }

    /**
     * Example: with only ZH_CN stored, a request for another language gets null, which
     * TextUtils.isEmpty treats as empty, so the ZH_CN text is returned. If neither key exists, the
     * result is null, not "".
     */
    public String getContent(Language language) {
        String result = "";
        if (checkContentsMapValid()) {
            result = contents.get(language);
        }
        //当根据语言取不到文案的时候，兜底取中文
        if (checkContentsMapValid() && TextUtils.isEmpty(result) && contents.containsKey(Language.ZH_CN)) {
            result = contents.get(Language.ZH_CN);
        }
        return result;
    }

    public HashMap<Language, String> getContents() {
        return contents;
    }

    public String getNextMessageID() {
        return nextMessageID;
    }

    /**
     * Reads the same field as getNextMessageID, under the name matching the nextid JSON key.
     */
    public String getNextid() {
        return nextMessageID;
    }

    public void setContent(Language language, @NonNull String content) {
        if (checkContentsMapValid()) {
            contents.put(language, content);
        }
    }

    public void setContents(HashMap<Language, String> contents) {
        this.contents = contents;
    }

    public void setNextMessageID(String nextMessageID) {
        this.nextMessageID = nextMessageID;
    }

    public void setNextid(String nextid) {
        this.nextMessageID = nextid;
    }

    @Override
    public String toString() {
        return "ScriptOptionItemEntity{" +
                "contents=" + contents +
                ", nextMessageID='" + nextMessageID + '\'' +
                '}';
    }
}
