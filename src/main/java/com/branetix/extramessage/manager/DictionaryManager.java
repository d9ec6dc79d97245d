package com.branetix.extramessage.manager;

import android.text.TextUtils;

import com.branetix.extramessage.base.EXmsgApp;
import com.branetix.extramessage.base.StreamTextReader;
import com.branetix.extramessage.model.system.dictionary.DictionaryData;
import com.branetix.extramessage.util.Constant;
import com.branetix.extramessage.util.DESUtil;
import com.branetix.extramessage.util.FileUtil;
import com.branetix.extramessage.util.Logger;
import com.branetix.extramessage.util.MD5Util;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps each story's dictionary, and an index of its entry ids, as files in the dictionary folder;
 * and the player's unlocked entries (their ids, "words"), DES-encrypted in Constant.DIC_DIR as
 * "dictionary" for a guest or "dic_" + MD5(user id) for a logged-in player.
 */
public class DictionaryManager {

    private static final String DICTIONARY_SUFFIX = ".dictionary";
    private static final String INDEX_SUFFIX = ".index";
    private static DictionaryManager instance;
    private static NoticeListener noticeListener;
    private final Gson gson = new Gson();
    /** Every story's dictionary, loaded once until release(). */
    private List<HashMap<String, List<DictionaryData>>> maps;
    /** The unlocked entries' ids, read from the words file on first use. */
    private List<String> words;

    /**
     * Told the word of the entry a message brings, so that the chat highlights it.
     */
    public interface NoticeListener {
        void onNotice(String noticeWord);
    }

    public static void setNoticeListener(NoticeListener listener) {
        noticeListener = listener;
    }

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

    /** Every story's dictionary, as getAllDictionaries() read it; loaded once until release(). */
    public synchronized List<HashMap<String, List<DictionaryData>>> getMaps() {
        if (maps == null) {
            maps = getAllDictionaries();
        }
        return maps;
    }

    /**
     * Every story's dictionary, each entry marked unlocked (1) or locked (0) by the player's words.
     */
    public List<HashMap<String, List<DictionaryData>>> getAllDictionary() {
        List<String> unlocked = getWords();
        for (HashMap<String, List<DictionaryData>> story : getMaps()) {
            for (List<DictionaryData> entries : story.values()) {
                for (DictionaryData entry : entries) {
                    entry.setStatus(unlocked.contains(entry.getDicId()) ? 1 : 0);
                }
            }
        }
        return getMaps();
    }

    /** Each story's unlocked entries only; stories without any are left out. */
    public List<HashMap<String, List<DictionaryData>>> getOpenedDictionary() {
        List<HashMap<String, List<DictionaryData>>> opened = new ArrayList<>();
        for (HashMap<String, List<DictionaryData>> story : getAllDictionary()) {
            for (Map.Entry<String, List<DictionaryData>> group : story.entrySet()) {
                List<DictionaryData> entries = new ArrayList<>();
                for (DictionaryData entry : group.getValue()) {
                    if (entry.getStatus() == 1) {
                        entries.add(entry);
                    }
                }
                if (!entries.isEmpty()) {
                    HashMap<String, List<DictionaryData>> map = new HashMap<>();
                    map.put(group.getKey(), entries);
                    opened.add(map);
                }
            }
        }
        return opened;
    }

    /**
     * The stories the player has opened: started, finished or bought (neither locked, 19, nor
     * coming soon, 21), or with an unlocked entry.
     */
    public List<String> getOpenedChapters() {
        List<String> opened = new ArrayList<>();
        List<String> unlocked = getWords();
        for (HashMap<String, List<DictionaryData>> story : getMaps()) {
            for (Map.Entry<String, List<DictionaryData>> group : story.entrySet()) {
                int state = GameManager.INSTANCE.getState(group.getKey());
                boolean open = state != 0 && state != 19 && state != 21;
                for (DictionaryData entry : group.getValue()) {
                    open |= unlocked.contains(entry.getDicId());
                }
                if (open && !opened.contains(group.getKey())) {
                    opened.add(group.getKey());
                }
            }
        }
        return opened;
    }

    /** The stories among all whose key is an opened chapter. */
    public static List<HashMap<String, List<DictionaryData>>> filterByOpenedChapters(
            List<HashMap<String, List<DictionaryData>>> all, List<String> openedChapters) {
        List<HashMap<String, List<DictionaryData>>> result = new ArrayList<>();
        for (HashMap<String, List<DictionaryData>> story : all) {
            for (String key : story.keySet()) {
                if (openedChapters.contains(key)) {
                    result.add(story);
                    break;
                }
            }
        }
        return result;
    }

    /** The player's unlocked entry ids; the live list. */
    public synchronized List<String> getWords() {
        if (words == null) {
            words = new ArrayList<>();
            File file = getWordsFile();
            if (file.exists()) {
                try {
                    String json = DESUtil.decrypto(StreamTextReader.readString(new FileInputStream(file)));
                    List<String> saved = gson.fromJson(json, new TypeToken<List<String>>() {
                    }.getType());
                    if (saved != null) {
                        words.addAll(saved);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return words;
    }

    /** Replaces the unlocked entry ids and writes them to the words file. */
    public synchronized void setWords(List<String> ids) {
        List<String> copy = new ArrayList<>(ids);
        getWords().clear();
        words.addAll(copy);
        FileUtil.writeToFile(getWordsFile().getPath(), DESUtil.encrypto(gson.toJson(words)));
    }

    /** Locks every entry again: no unlocked words, and the entries of maps marked locked. */
    public static void clearWords(List<HashMap<String, List<DictionaryData>>> maps) {
        getInstance().setWords(new ArrayList<String>());
        for (HashMap<String, List<DictionaryData>> story : maps) {
            for (List<DictionaryData> entries : story.values()) {
                for (DictionaryData entry : entries) {
                    entry.setStatus(0);
                }
            }
        }
    }

    /**
     * A shown message carries a dictionary entry: the notice listener is told that entry's word.
     */
    public void putDictionary(String messageId, String dictionaryId) {
        Logger.ds("词条 " + dictionaryId + " <- " + messageId);
        DictionaryData entry = find(dictionaryId, false);
        if (entry != null && noticeListener != null) {
            noticeListener.onNotice(entry.getTitle());
        }
    }

    /** The entry whose word is given, or null. */
    public DictionaryData getDictionary(String word) {
        return find(word, true);
    }

    private DictionaryData find(String key, boolean byTitle) {
        for (HashMap<String, List<DictionaryData>> story : getMaps()) {
            for (List<DictionaryData> entries : story.values()) {
                for (DictionaryData entry : entries) {
                    if (TextUtils.equals(key, byTitle ? entry.getTitle() : entry.getDicId())) {
                        return entry;
                    }
                }
            }
        }
        return null;
    }

    /** Drops what is held in memory: the loaded dictionaries and the words. */
    public static void release() {
        DictionaryManager manager = getInstance();
        synchronized (manager) {
            manager.maps = null;
            manager.words = null;
        }
    }

    private File getWordsFile() {
        String userid = GameManager.INSTANCE.getUserInfo().getUserid();
        String name = TextUtils.isEmpty(userid) ? "dictionary" : "dic_" + MD5Util.MD5(userid);
        return new File(Constant.DIC_DIR + name);
    }
}
