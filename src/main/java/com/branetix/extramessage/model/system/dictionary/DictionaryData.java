package com.branetix.extramessage.model.system.dictionary;

import java.io.Serializable;

/**
 * One dictionary entry of the old generation's stories.
 */
public class DictionaryData implements Serializable {

    private String dicId;
    private String title;
    private String content;

    public String getDicId() {
        return dicId;
    }
}
