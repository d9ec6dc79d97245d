/*
 * Keeps the current chapter's diary records in one shared list and mirrors changes into
 * AppStateManager's per-chapter sets and the encrypted diary file. loadDailyData fills both from
 * the file. The add methods build a typed record (0 log, 1 dictionary entry, 2 image, 3 dynamic),
 * reload the list if the game's story has changed, drop duplicates and save. save rebuilds the set
 * list with the current chapter first, so the stored order follows the last chapter written.
 */
package com.branetix.extramessage.manager;

import android.text.TextUtils;

import com.branetix.extramessage.base.StreamTextReader;
import com.branetix.extramessage.model.system.DynamicData;
import com.branetix.extramessage.model.system.ImageData;
import com.branetix.extramessage.model.system.daily.DailyListData;
import com.branetix.extramessage.model.system.daily.DailyListSetData;
import com.branetix.extramessage.model.system.dictionary.DictionaryData;
import com.branetix.extramessage.util.Constant;
import com.branetix.extramessage.util.DESUtil;
import com.branetix.extramessage.util.FileUtil;
import com.branetix.extramessage.util.GsonUtil;
import com.branetix.extramessage.util.MD5Util;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 日记：当前章节的日记记录（日记、词条、照片、动态）。每次变动都写入日记文件
 * （Constant.DAILY_DIR 下，游客为 "daily"，登录用户为 "daily_" + MD5(用户 id)），
 * 内容是各章节日记组 (DailyListSetData) 的 JSON，DES 加密，当前章节的一组在最前。
 */
public class DailyManager {

    /**
     * Created lazily under the class lock on the first getInstance call.
     */
    private static DailyManager instance;

    private final List<DailyListData> dailyList = new ArrayList<>();

    /** 记录所属的章节；换了章节后，新的记录进该章节的一组 */
    private String dailyStoryId;

    public static synchronized DailyManager getInstance() {
        if (instance == null) {
            instance = new DailyManager();
        }
        return instance;
    }

    /**
     * 当前章节的日记记录，调用者可直接修改
     */
    public List<DailyListData> getDailyList() {
        return dailyList;
    }

    public synchronized void setDailyList(List<DailyListData> list) {
        // Copied before clearing, so passing getDailyList() itself does not empty its own source.
        List<DailyListData> copy = new ArrayList<>(list);
        dailyList.clear();
        dailyList.addAll(copy);
        save();
    }

    public synchronized void addDailyLog(String dailyId, String messageId, String day) {
        DailyListData data = create(0, messageId, day);
        data.setDailyId(dailyId);
        add(data);
    }

    /**
     * 解锁词条：记入日记，并加入已解锁的词条
     */
    public synchronized void addDictionary(DictionaryData dictionary, String dictionaryId, String messageId, String day) {
        DailyListData data = create(1, messageId, day);
        data.setDailyId(dictionaryId);
        data.setTitle(dictionary.getTitle());
        data.setContent(dictionary.getContent());
        add(data);
        // The word list is copied and written back only when the id is new, since setWords
        // rewrites the words file.
        List<String> words = new ArrayList<>(DictionaryManager.getInstance().getWords());
        if (!words.contains(dictionaryId)) {
            words.add(dictionaryId);
            DictionaryManager.getInstance().setWords(words);
        }
    }

    public synchronized void addImage(ImageData image, String messageId, String day) {
        DailyListData data = create(2, messageId, day);
        data.setImageId(image.getImageId());
        data.setImageName(image.getImageName());
        add(data);
    }

    public synchronized void addDynamic(DynamicData dynamic, String messageId, String day) {
        DailyListData data = create(3, messageId, day);
        data.setImageId(dynamic.getImageId());
        data.setImageName(dynamic.getImageName());
        data.setContent(dynamic.getContent());
        add(data);
    }

    /**
     * 清空日记，并删去日记文件
     */
    public synchronized void clear() {
        dailyList.clear();
        getDailyFile().delete();
    }

    /**
     * 从日记文件读入各章节的日记组，当前章节的记录放进 getDailyList()
     */
    public synchronized void loadDailyData() {
        File file = getDailyFile();
        // The list is emptied first, so a missing or unreadable file leaves no records from
        // before.
        dailyList.clear();
        if (!file.exists()) {
            return;
        }
        List<DailyListSetData> sets = null;
        try {
            String json = DESUtil.decrypto(StreamTextReader.readString(new FileInputStream(file)));
            sets = GsonUtil.INSTANCE.toList(json, new TypeToken<ArrayList<DailyListSetData>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // On a read or parse failure the sets held by AppStateManager stay untouched.
        if (sets == null) {
            return;
        }
        AppStateManager.getInstance().setDailyLists(sets);
        String storyId = GameManager.INSTANCE.getStoryId();
        // Marks which chapter the loaded records belong to, so add can tell when the story
        // changes.
        dailyStoryId = storyId;
        for (DailyListSetData set : sets) {
            if (TextUtils.equals(set.getDlsChapterNo(), storyId)) {
                dailyList.addAll(set.getDlsDatas());
                break;
            }
        }
    }

    private DailyListData create(int type, String messageId, String day) {
        DailyListData data = new DailyListData();
        data.setDailyType(type);
        data.setStoryID(messageId);
        data.setDay(day);
        return data;
    }

    /**
     * 同一条消息的同一类记录只记一次
     */
    private void add(DailyListData data) {
        String storyId = GameManager.INSTANCE.getStoryId();
        // When the records were last tied to another story, the list is refilled from the sets
        // stored for the game's current story before the duplicate check; while dailyStoryId is
        // still null the list is used as it is.
        if (dailyStoryId != null && !TextUtils.equals(dailyStoryId, storyId)) {
            dailyList.clear();
            for (DailyListSetData set : AppStateManager.getInstance().getDailyLists()) {
                if (TextUtils.equals(set.getDlsChapterNo(), storyId)) {
                    dailyList.addAll(set.getDlsDatas());
                }
            }
        }
        dailyStoryId = storyId;
        // A record with the same type and message id already present ends the call without saving,
        // e.g. a second image record for one message.
        for (DailyListData d : dailyList) {
            if (d.getDailyType() == data.getDailyType() && TextUtils.equals(d.getStoryID(), data.getStoryID())) {
                return;
            }
        }
        dailyList.add(data);
        save();
    }

    /**
     * 当前章节的一组放在最前，其余章节的组照旧，写入日记文件
     */
    private void save() {
        String storyId = GameManager.INSTANCE.getStoryId();
        DailyListSetData current = new DailyListSetData();
        current.setDlsChapterNo(storyId);
        current.setDlsChapterTitle(ChapterNameFormatter.getChapterName(storyId));
        // The set is stamped with today's date, formatted as yyyy-MM-dd.
        current.setDlsTime(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date()));
        current.setDlsDatas(new ArrayList<>(dailyList));
        List<DailyListSetData> sets = new ArrayList<>();
        sets.add(current);
        // Sets of other chapters keep their old order behind the current one; this chapter's old
        // set is replaced.
        for (DailyListSetData set : AppStateManager.getInstance().getDailyLists()) {
            if (!TextUtils.equals(set.getDlsChapterNo(), storyId)) {
                sets.add(set);
            }
        }
        AppStateManager.getInstance().setDailyLists(sets);
        FileUtil.writeToFile(getDailyFile().getPath(), DESUtil.encrypto(GsonUtil.INSTANCE.toString(sets)));
    }

    private File getDailyFile() {
        String userid = GameManager.INSTANCE.getUserInfo().getUserid();
        // Each user gets a separate file named from the MD5 of the id; an empty id falls back to
        // the shared name.
        String name = TextUtils.isEmpty(userid) ? "daily" : "daily_" + MD5Util.MD5(userid);
        return new File(Constant.DAILY_DIR + name);
    }
}
