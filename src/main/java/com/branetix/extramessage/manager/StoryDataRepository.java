package com.branetix.extramessage.manager;

import com.branetix.extramessage.model.system.dictionary.DictionaryData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The dictionaries of the stories loaded in this run, by story id.
 */
public enum StoryDataRepository {
    INSTANCE;

    private final Map<String, List<DictionaryData>> storyDataMap = new HashMap<>();

    public static Map<String, List<DictionaryData>> getStoryDataMap() {
        return INSTANCE.storyDataMap;
    }
}
