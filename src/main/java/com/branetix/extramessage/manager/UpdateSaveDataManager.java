/*
 * Moves an old save (begin, played and photo files) into a single SaveData object and writes it
 * out, reporting through TransformCallback. startTransform calls needsMigration; if it returns
 * true, migrateOldSave passes a SaveTransformTask to BackgroundExecutor, and otherwise the caller
 * gets onFinish(false) on its own thread. The task reads the three files through SaveFileReader.
 * It rebuilds chat history by pairing each old chapter id with the choice text that came just
 * before the next chapter change, then expands those pairs through an id-map asset and the story's
 * message table. It then converts played ids, photo ids and settings, writes everything, and
 * deletes the old files only if needsMigration no longer returns true.
 */
package com.branetix.extramessage.manager;

import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.branetix.extramessage.base.StreamTextReader;
import com.branetix.extramessage.model.SubtitleLine;
import com.branetix.extramessage.model.savedata.BeginData;
import com.branetix.extramessage.model.savedata.GameSetting;
import com.branetix.extramessage.model.savedata.PhotoSaveData;
import com.branetix.extramessage.model.savedata.PlayedSaveData;
import com.branetix.extramessage.model.savedata.PlayedSaveInfo;
import com.branetix.extramessage.newmodel.IMessage;
import com.branetix.extramessage.newmodel.StoryData;
import com.branetix.extramessage.newmodel.chatmessage.base.BaseChatMessage;
import com.branetix.extramessage.newmodel.chatmessage.choice.ChoiceTextMessage;
import com.branetix.extramessage.newmodel.idmap.IDMapEntry;
import com.branetix.extramessage.newmodel.savedata.SaveData;
import com.branetix.extramessage.newmodel.savedata.chatsave.BaseChatSaveData;
import com.branetix.extramessage.newmodel.savedata.chatsave.ChatSave;
import com.branetix.extramessage.newmodel.savedata.chatsave.UserChoiceSave;
import com.branetix.extramessage.util.FileUtil;
import com.branetix.extramessage.util.GsonUtil;
import com.branetix.extramessage.util.Logger;
import com.branetix.extramessage.util.StringUtil;
import com.branetix.extramessage.util.ToolUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

/**
 * 存档迁移器
 * <p>
 * 以迁移为事务，要么最后成功迁移，要么旧存档存在。
 * <p>
 * 提供的方法：
 * <p>
 * 1、检测是否需要迁移
 * <p>
 * 2、自动迁移
 * <p>
 */


public class UpdateSaveDataManager {

    /**
     * Receives the finished SaveData through setSaveData before the file is written, so in-memory
     * state is updated even if writing the file later fails.
     */
    private SaveDataStore saveDataStore;
    /**
     * May be null. Each notify method checks it, and the running task reads this field at every
     * notification, so replacing it mid-transform redirects the later events.
     */
    private TransformCallback callback;

    /**
     * Maps an old storyid such as "1" or "2.1" to the asset holding its id map. A storyid missing
     * from this table gets a null file name in loadIdMap.
     */
    private static final HashMap<String, String> idMapAssets = new HashMap<>();

    // 存放 storyid -> id 映射文件 的对应关系
    static {
        idMapAssets.put("1",   "idmap_story_s1");
        idMapAssets.put("2",   "idmap_story_s2");
        idMapAssets.put("1.1", "idmap_story_e1");
        idMapAssets.put("2.1", "idmap_story_e2");
    }

    /**
     * Neither argument is checked. The store is used both to validate the old data and to receive
     * the result.
     */
    public UpdateSaveDataManager(SaveDataStore saveDataStore,
                                 TransformCallback callback) {
        this.saveDataStore = saveDataStore;
        this.callback = callback;
    }

    /**
     * 启动存档转换，异步操作
     */
    public void startTransform() {
        // Only one of the two paths runs a background task. The else branch finishes
        // synchronously, so onFinish(false) can arrive before startTransform returns and without
        // any onStart.
        if (needsMigration()) {
            migrateOldSave();
        } else {
            notifyFinished(false);
        }
    }

    /**
     * 检查是否需要迁移
     *
     * @return 如果新存档不存在并且旧存档存在，则返回 true
     */
    public static boolean needsMigration() {
        File newSaveFile = SaveDataStore.getNewSaveFile();
        File oldSaveFile = SaveDataStore.getBeginDataFile();

        // True only when the new save file is missing and the begin file exists. The played and
        // photo files play no part in this check.
        return !newSaveFile.exists() && oldSaveFile.exists();
    }

    /**
     * 迁移旧的存档
     */
    private void migrateOldSave() {
        File beginFile = SaveDataStore.getBeginDataFile();
        File playedFile = SaveDataStore.getPlayedDataFile();
        File photoFile = SaveDataStore.getPhotoDataFile();

        // Checks again in case the begin file disappeared after needsMigration. The leftover
        // played and photo files are then removed, because without begin data they cannot be
        // migrated.
        if (!beginFile.exists()) {
            Logger.getInstance().error(
                    "UpdateSaveDataManager", "旧存档不存在");
            FileUtil.safelyDelete(playedFile);
            FileUtil.safelyDelete(photoFile);
            notifyFinished(false);
            return;
        }

        // From here on, every callback fires from inside SaveTransformTask.run, on whatever thread
        // BackgroundExecutor uses.
        BackgroundExecutor.execute(
                new SaveTransformTask(beginFile, playedFile, photoFile));
    }

    public TransformCallback getTransformSaveDataCallback() {
        return callback;
    }

    /**
     * 设置转换回调
     *
     * @param callback Callback implementation
     */
    public void setTransformSaveDataCallback(
            TransformCallback callback) {
        // Takes effect for any notification that has not yet been sent, including those from a
        // task that is already running.
        this.callback = callback;
    }

    /**
     * 触发 onStart 事件
     */
    private void notifyStarted() {
        if (callback != null) {
            callback.onStart();
        }
    }

    /**
     * 触发 onFinish 事件
     *
     * @param success 转换是否成功
     */
    private void notifyFinished(boolean success) {
        if (callback != null) {
            callback.onFinish(success);
        }
    }

    /**
     * 触发 onProgress 事件
     *
     * @param progress 转换进度
     */
    private void notifyProgress(int progress) {
        if (callback != null) {
            callback.onProgress(progress);
        }
    }

    /**
     * 读取 id 映射关系
     *
     * @param language storyid（idMapAssets 的键）
     * @return id 映射关系
     */
    public static HashMap<String, IDMapEntry> loadIdMap(String language) {
        // Stays null for an empty storyid or an empty asset, so callers must check for null before
        // using the result.
        HashMap<String, IDMapEntry> idMap = null;

        if (TextUtils.isEmpty(language)) {
            return idMap;
        }

        String fileName = idMapAssets.get(language);

        InputStream inputStream = FileUtil.getAssetsInputStream(fileName);
        String idMapStr = StreamTextReader.readString(inputStream);
        // Gson parses the asset as a JSON object keyed by old chapter id, with one IDMapEntry
        // value per key.
        if (!TextUtils.isEmpty(idMapStr)) {
            idMap = GsonUtil.INSTANCE.toHashMap(
                    idMapStr,
                    new TypeToken<HashMap<String, IDMapEntry>>(){

                    }.getType()
            );
        }

        return idMap;
    }


    /**
     * Runs one migration from start to finish. Progress is reported as 30, 60, 80, 95 and 100
     * after the begin, played, photo, setting and write stages.
     */
    private class SaveTransformTask implements Runnable {

        private final File beginFile;
        private final File playedFile;
        private final File photoFile;
        /**
         * Created fresh in run. Settings are stored in it first, and story id, chats, played ids
         * and photos are added just before writing.
         */
        private SaveData saveData;
        private GameSettingLoader settingLoader;

        SaveTransformTask(File beginFile,
                          File playedFile,
                          File photoFile) {
            this.beginFile = beginFile;
            this.playedFile = playedFile;
            this.photoFile = photoFile;
            this.settingLoader = new GameSettingLoader();
        }

        @Override
        public void run() {
            SaveFileReader saveFileReader = new SaveFileReader(
                    this.beginFile,
                    this.playedFile,
                    this.photoFile
            );

            // 读取存档: beginData
            BeginData beginData = saveFileReader.readBeginData();

            // This failure is reported before notifyStarted, so the listener sees onFinish(false)
            // without a matching onStart.
            if (beginData == null) {
                Logger.getInstance().error(
                        "UpdateSaveDataManager", "beginData不存在");
                notifyFinished(false);
                return;
            }

            // 通知开始
            notifyStarted();

            // 读取存档: storyid
            String storyid = beginData.getStoryid();

            if (TextUtils.isEmpty(storyid)) {
                Logger.getInstance().error(
                        "UpdateSaveDataManager", "storyid为空");
                notifyFinished(false);
                return;
            }

            // 转换存档: beginData
            // 一次性读取所有选择项，逐个转换
            saveData = new SaveData();
            // A null result means the begin data held no subtitle lines. An empty list can still
            // come back if no pair matched the id map or the story data, and the run then goes on
            // to write an empty chat history.
            List<BaseChatSaveData> chatSaves = buildChatSaves(beginData, storyid);

            if (chatSaves == null) {
                Logger.getInstance().error(
                        "UpdateSaveDataManager", "转换存档为空");
                notifyFinished(false);
                return;
            }

            // 通知转换 beginData 成功
            notifyProgress(30);

            // 读取存档: playedId
            HashMap<String, PlayedSaveInfo> playedMap
                    = new HashMap<>();
            HashMap<String, PlayedSaveInfo> oldPlayedMap =
                    saveFileReader.readPlayedMap();

            // The new played map holds at most one entry, for the current storyid. Entries for any
            // other story in the old file are dropped.
            if (oldPlayedMap != null) {
                PlayedSaveInfo playedSaveInfo = oldPlayedMap.get(storyid);

                if (playedSaveInfo != null) {
                    // 转换存档: playedId
                    HashSet<String> playedIds = new HashSet<>();

                    // Choice-text entries are left out, so the played set is built from the other
                    // migrated message ids. Because it is a HashSet, duplicates are merged.
                    for (BaseChatSaveData chatSave : chatSaves) {
                        if (chatSave.getType() != IMessage.MessageType.CHOICE_TEXT) {
                            playedIds.add(chatSave.getId());
                        }
                    }

                    // Overwrites the old chapter list in place on the object read from disk, then
                    // reuses that object in the new map.
                    playedSaveInfo.getPlayedChapterid().clear();
                    playedSaveInfo.getPlayedChapterid().addAll(playedIds);
                    playedMap.put(storyid, playedSaveInfo);
                }
            }

            notifyProgress(60);


            // 读取存档: photoId
            HashMap<String, SubtitleLine> oldPhotoMap =
                    saveFileReader.readPhotosMap();

            // 转换存档: photoId
            HashSet<String> newPhotoIds = new HashSet<>();

            if (oldPhotoMap != null) {
                for (String photoId : oldPhotoMap.keySet()) {
                    // Each old photo id goes through GameManager's conversion and is then
                    // lowercased. For example, two old ids that convert to "A1" and "a1" end up as
                    // a single entry.
                    String transformedPhotoId = GameManager.INSTANCE.convertPhotoId(photoId);
                    newPhotoIds.add(transformedPhotoId.toLowerCase());
                }
            }

            notifyProgress(80);

            // 读取存档 & 直接转换存档: gameSetting
            GameSetting gameSetting = settingLoader.loadSetting();
            // A missing setting is skipped, so the migration still succeeds with no setting in the
            // new save.
            if (gameSetting != null) {
                saveData.saveSetting(gameSetting);
            }

            notifyProgress(95);

            // 写入
            saveData.saveStoryid(beginData.getStoryid());
            saveData.saveChat(chatSaves);
            saveData.savePlayedId(playedMap);
            saveData.savePhotos(newPhotoIds);

            saveDataStore.setSaveData(saveData);
            StreamTextReader.writeString(
                    SaveDataStore.getSaveDataFile(),
                    GsonUtil.INSTANCE.toString(saveData));


            notifyProgress(100);

            // 删除旧存档
            if (!UpdateSaveDataManager.needsMigration()) {
                FileUtil.safelyDelete(beginFile);
                FileUtil.safelyDelete(playedFile);
                FileUtil.safelyDelete(photoFile);
            }

            Logger.getInstance().info(
                    "UpdateSaveDataManager", "转换完成");
            // Reached even when chatSaves was empty, so success here does not mean any messages
            // were migrated.
            notifyFinished(true);
        }

        /**
         * 得到ChatSave列表
         *
         * @param beginData 读取到的存档
         */
        private List<BaseChatSaveData> buildChatSaves(BeginData beginData, String storyid) {
            List<BaseChatSaveData> chatSaves = null;

            // An empty or null line list gives a null result; the caller then reports onFinish(false).
            List<SubtitleLine> subtitleLines =
                    beginData.getCurrentSubtitleLine();

            if (ToolUtil.isListEmpty(subtitleLines)) {
                return null;
            }

            chatSaves = new ArrayList<>();
            // Each pair holds an old chapter id and the choice text found for it. The list keeps
            // them in the order the subtitle lines appear.
            LinkedList<MutablePair<String, String>> choicePairs = new LinkedList<>();
            collectChapterPairs(subtitleLines, choicePairs);
            appendChoiceSaves(chatSaves, choicePairs, storyid);

            return chatSaves;
        }

        /**
         * 存档id 和 选择项 成对记录
         *
         * @param subtitleLineList subtitleLines
         * @param pairs         列表
         */
        private void collectChapterPairs(List<SubtitleLine> subtitleLineList,
                                         LinkedList<MutablePair<String, String>> pairs) {

            // pair is the chapter still open, prevQuestion is the text of the immediately
            // preceding line if that line's type is 3, and prevChapterId is the last non-empty
            // chapter seen.
            MutablePair<String, String> pair = null;
            String prevQuestion = null;
            String prevChapterId = null;

            for (SubtitleLine line : subtitleLineList) {

                // 章节id未变化或为空时，只记录上一句的选择文本
                if (TextUtils.equals(prevChapterId, line.getChapterId())
                        || !StringUtil.noEmpty(line.getChapterId())) {
                    // prevQuestion is reset on every line, so only a type-3 line directly before a
                    // chapter change is ever captured.
                    prevQuestion = line.getType() == 3
                            ? line.getText()
                            : null;
                    continue;
                }

                // The first chapter takes whatever type-3 text came just before it, which may come
                // from lines with an empty chapter id.
                if (pair == null) {
                    pair = MutablePair.of(line.getChapterId(), prevQuestion);
                } else {
                    // Fills the closing chapter's choice only if it has none yet. For example, the
                    // lines A, A(type 3 "yes"), B close pair (A,"yes") and open (B,null).
                    if (StringUtil.noEmpty(prevQuestion) && TextUtils.isEmpty(pair.second)) {
                        pair.setSecond(prevQuestion);
                    }

                    if (TextUtils.isEmpty(pair.first)) {
                        Logger.getInstance().error(
                                "UpdateSavedata", "第一项为空");
                        return;
                    }

                    // A pair joins the list only when a later chapter change closes it. The pair
                    // still open when the loop ends is not added.
                    pairs.add(pair);
                    pair = MutablePair.of(line.getChapterId(), null);
                }

                prevChapterId = line.getChapterId();
                // Captured from the chapter-changing line itself as well, so a type-3 line that
                // starts a chapter can become the question for the pair opened at the next change.
                prevQuestion = line.getType() == 3 ? line.getText() : null;
            }
        }

        /**
         * 处理选择项
         *
         * @param chatSaves 存档转换
         * @param chapterPairs  存档id和选择
         */
        private void appendChoiceSaves(List<BaseChatSaveData> chatSaves,
                                       LinkedList<MutablePair<String, String>> chapterPairs,
                                       String storyid) {

            // Returning early here and in the checks below leaves chatSaves empty but not null.
            if (ToolUtil.isListEmpty(chapterPairs)) {
                Logger.getInstance().error(
                        "旧存档id为空");
                return;
            }

            // Both the id map and the story's message table are looked up by the same storyid
            // taken from the old save.
            HashMap<String, IDMapEntry> idMap = loadIdMap(storyid);
            StoryData storyData = StoryDataRepository.INSTANCE.getStory(storyid);

            if (storyData == null || storyData.getStoryData().isEmpty()) {
                Logger.d("story数据为空");
                return;
            }

            if (idMap == null) {
                Logger.d("id映射为空");
                return;
            }

            HashMap<String, BaseChatMessage> storyMessage = storyData.getStoryData();

            for (int i = 0; i < chapterPairs.size(); i++) {
                MutablePair<String, String> pair = chapterPairs.get(i);
                // An old chapter id with no entry in the map, or with an empty entry list, adds
                // nothing and is skipped without logging.
                IDMapEntry mapEntry = idMap.get(pair.first);

                if (mapEntry == null) {
                    continue;
                }

                List<IDMapEntry.InnerType> stories =
                        mapEntry.getEntryLists();

                if (ToolUtil.isListEmpty(stories)) {
                    continue;
                }


                // Each mapped entry becomes one ChatSave in map order, always marked ZH_CN and
                // given the type stored in the map.
                for (int j = 0; j < stories.size(); j++) {
                    String id = stories.get(j).getId();
                    IMessage.MessageType messageType = stories.get(j).getType();

                    ChatSave chatSave = new ChatSave();
                    chatSave.setId(id);
                    chatSave.setLanguage(IMessage.Language.ZH_CN);
                    chatSave.setType(messageType);

                    chatSaves.add(chatSave);
                }

                // The entry's option id selects the choice message in the story. The user's answer
                // is matched by text, using the string saved in the pair.
                String userChoiceId = mapEntry.getOptionId();
                String userChoice = pair.second;
                BaseChatMessage baseChatMessage = storyMessage.get(userChoiceId);

                // If the option id is missing from the story, or points to something other than a
                // ChoiceTextMessage, no user choice is recorded for that pair.
                if (baseChatMessage instanceof ChoiceTextMessage) {
                    UserChoiceSave userChoiceSave = new UserChoiceSave();
                    userChoiceSave.setId(userChoiceId);
                    // The saved index comes from matching the old choice text (which may be null)
                    // against the message's options. The stored type is USER_TEXT, not the choice
                    // type.
                    userChoiceSave.setOptionIndex(
                            ((ChoiceTextMessage) baseChatMessage).getChoiceIndexByString(userChoice));
                    userChoiceSave.setType(IMessage.MessageType.USER_TEXT);

                    chatSaves.add(userChoiceSave);
                }
            }
        }
    }

    /**
     * 存档文件读取器
     */
    private class SaveFileReader {

        private final File beginFile;
        private final File playedFile;
        private final File photoFile;

        public SaveFileReader(File beginFile, File playedFile, File photoFile) {
            this.beginFile = beginFile;
            this.playedFile = playedFile;
            this.photoFile = photoFile;
        }

        /**
         * Returns null if the file is missing, cannot be read or parsed, or fails the store's
         * validity check.
         */
        public BeginData readBeginData() {
            BeginData beginData = null;

            if (beginFile != null) {
                if (beginFile.exists()) {
                    try {
                        String text = StreamTextReader.readString(new FileInputStream(beginFile));
                        beginData = GsonUtil.INSTANCE.toObject(
                                text, BeginData.class
                        );

                        // Marks the old data as an in-progress game. If parsing yielded null, this
                        // call throws, and the catch below returns null.
                        beginData.setGameProgress(true);
                    } catch (Exception e) {
                        Logger.getInstance().error(e);
                        return null;
                    }
                }

                // Runs even when the file does not exist, in which case null is passed to the
                // store's validity check.
                if (!saveDataStore.isValidSaveData(beginData)) {
                    beginData = null;
                }
            }

            return beginData;
        }

        public HashMap<String, PlayedSaveInfo> readPlayedMap() {
            HashMap<String, PlayedSaveInfo> playedMap = null;

            if (playedFile != null) {
                PlayedSaveData data = null;

                if (playedFile.exists()) {
                    try {
                        String text = StreamTextReader.readString(new FileInputStream(playedFile));
                        data = GsonUtil.INSTANCE.toObject(
                                text, PlayedSaveData.class
                        );
                    } catch (Exception e) {
                        Logger.getInstance().error(e);
                        return null;
                    }
                }

                // The null check follows the store's check, so isValidSaveData may receive null,
                // but getPlayedMap never does.
                if (saveDataStore.isValidSaveData(data) && data != null) {
                    playedMap = data.getPlayedMap();
                }
            }

            return playedMap;
        }

        public HashMap<String, SubtitleLine> readPhotosMap() {
            HashMap<String, SubtitleLine> photosMap = null;

            if (photoFile != null) {
                PhotoSaveData data = null;

                if (photoFile.exists()) {
                    try {
                        String text = StreamTextReader.readString(new FileInputStream(photoFile));
                        data = GsonUtil.INSTANCE.toObject(
                                text, PhotoSaveData.class);

                    } catch (Exception e) {
                        Logger.getInstance().error(e);
                        return null;
                    }
                }

                // Same order as for the played file: the store validates first, and the map is
                // read only if the data is also non-null.
                if (saveDataStore.isValidSaveData(data) && data != null) {
                    photosMap = data.getPhotosMap();
                }
            }

            return photosMap;
        }
    }

    /**
     * A two-field holder whose second value can be filled in after creation, used to attach choice
     * text to a chapter once the chapter closes.
     */
    private static class MutablePair<F, S> {

        F first;

        S second;

        public MutablePair(F first, S second) {
            this.first = first;
            this.second = second;
        }

        public void setSecond(S second) {
            this.second = second;
        }

        @Override
        public boolean equals(Object o) {
            // Equality is tested against android.support.v4.util.Pair, comparing both fields with
            // a null-safe equals.
            return o instanceof Pair
                    && equalsNullSafe(((Pair<?, ?>)o).first, first)
                    && equalsNullSafe(((Pair<?, ?>)o).second, second);
        }

        private static boolean equalsNullSafe(Object o1, Object o2) {
            return o1 == o2 || (o1 != null && o1.equals(o2));
        }

        @Override
        public int hashCode() {
            // Combines the two field hashes with XOR, counting a null field as 0. For example,
            // (null, null) hashes to 0.
            return (first == null ? 0 : first.hashCode())
                    ^ (second == null ? 0 : second.hashCode());
        }

        public static <A, B> MutablePair<A, B> of(A a, B b) {
            return new MutablePair<>(a, b);
        }
    }

    /**
     * 转换回调
     */
    public interface TransformCallback {

        /**
         * 通知开始
         */
        void onStart();

        /**
         * 通知转换进度
         */
        void onProgress(int progress);

        /**
         * 通知转换已经完成
         */
        void onFinish(boolean success);
    }
}
