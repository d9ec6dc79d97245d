package com.branetix.extramessage.manager;

import com.branetix.extramessage.base.EXmsgApp;
import com.branetix.extramessage.model.system.dictionary.DictionaryData;
import com.branetix.extramessage.util.FileUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Keeps each story's dictionary, and an index of its entry ids, as files in the dictionary folder.
 */
public class DictionaryManager {

    private static final String DICTIONARY_SUFFIX = ".dictionary";
    private static final String INDEX_SUFFIX = ".index";
    private static DictionaryManager instance;
    private final Gson gson = new Gson();

    public static synchronized DictionaryManager getInstance() {
        if (instance == null) {
            instance = new DictionaryManager();
        }
        return instance;
    }

    private File folder() {
        return new File(EXmsgApp.getInstance().getQuaternaryDirPath());
    }

    public void saveDictionary(String storyId, List<DictionaryData> dictionary) {
        FileUtil.writeToFile(new File(folder(), storyId + DICTIONARY_SUFFIX).getPath(), gson.toJson(dictionary));
    }

    public void saveDictionaryIndex(String storyId, List<DictionaryData> dictionary) {
        List<String> ids = new ArrayList<>();
        for (DictionaryData data : dictionary) {
            ids.add(data.getDicId());
        }
        FileUtil.writeToFile(new File(folder(), storyId + INDEX_SUFFIX).getPath(), gson.toJson(ids));
    }

    /** Every saved dictionary, one map of story id to entries each. */
    public List<HashMap<String, List<DictionaryData>>> getAllDictionaries() {
        List<HashMap<String, List<DictionaryData>>> all = new ArrayList<>();
        File[] files = folder().listFiles();
        if (files == null) {
            return all;
        }
        for (File file : files) {
            String name = file.getName();
            if (!name.endsWith(DICTIONARY_SUFFIX)) {
                continue;
            }
            try (Reader reader = new InputStreamReader(new FileInputStream(file), "UTF-8")) {
                List<DictionaryData> entries = gson.fromJson(reader, new TypeToken<List<DictionaryData>>() {
                }.getType());
                HashMap<String, List<DictionaryData>> story = new HashMap<>();
                story.put(name.substring(0, name.length() - DICTIONARY_SUFFIX.length()), entries);
                all.add(story);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return all;
    }
}
