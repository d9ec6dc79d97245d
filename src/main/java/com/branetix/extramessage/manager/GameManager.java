package com.branetix.extramessage.manager;

import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.branetix.extramessage.R;
import com.branetix.extramessage.base.EXmsgApp;
import com.branetix.extramessage.busevents.CallLanguageEvent;
import com.branetix.extramessage.busevents.SaveDataAuthFailedEvent;
import com.branetix.extramessage.db.DatabaseController;
import com.branetix.extramessage.db.table.GameStateTable;
import com.branetix.extramessage.define.ApiKeyProvider;
import com.branetix.extramessage.define.PreferenceHelper;
import com.branetix.extramessage.model.PlayerUserInfo;
import com.branetix.extramessage.model.savedata.PlayedSaveInfo;
import com.branetix.extramessage.newmodel.IMessage;
import com.branetix.extramessage.newmodel.StoryData;
import com.branetix.extramessage.newmodel.chatmessage.base.BaseChatMessage;
import com.branetix.extramessage.newmodel.chatmessage.choice.ChoiceTextMessage;
import com.branetix.extramessage.newmodel.chatmessage.choice.ChoiceTextModel;
import com.branetix.extramessage.newmodel.chatmessage.mikomessage.MikoPhotoMessage;
import com.branetix.extramessage.newmodel.chatmessage.systemmessage.SystemTimelineMessage;
import com.branetix.extramessage.newmodel.chatmessage.usermessage.UserTextMessage;
import com.branetix.extramessage.newmodel.savedata.SaveData;
import com.branetix.extramessage.newmodel.savedata.chatsave.BaseChatSaveData;
import com.branetix.extramessage.newmodel.savedata.chatsave.ChatSave;
import com.branetix.extramessage.newmodel.savedata.chatsave.UserChoiceSave;
import com.branetix.extramessage.util.StringUtil;

import io.galvafen.utils.util.Files;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * The old generation's game: the state of each chapter (the game state table), the story being
 * played and its script (StoryDataRepository), the chat so far and the queue of offline messages
 * (kept in the save, SaveDataStore), the unlocked photos, the player and the story language.
 */
public enum GameManager {
    INSTANCE;

    private static GameUpdateListener updateListener;

    private Map<String, GameStateTable> states;
    private final SaveDataStore saveDataStore = new SaveDataStore();
    private SaveData saveData = new SaveData();
    private PlayerUserInfo userInfo;
    private String storyId;
    private StoryData story;
    private final List<BaseChatMessage> chatHistory = new ArrayList<>();
    private final List<BaseChatMessage> offlineMessages = new ArrayList<>();
    private final List<BaseChatMessage> messages = new ArrayList<>();
    private String currentMessageId;
    private long nextDelay;

    /**
     * Told when the game's data changed and should be saved.
     */
    public interface GameUpdateListener {
        void onUpdate();
    }

    /**
     * How restore(...) ended: loaded, or an error to show.
     */
    public interface LoadCallback {
        void onError(String msg);

        void onLoaded();
    }

    public static void setUpdateListener(GameUpdateListener listener) {
        updateListener = listener;
    }

    private static void notifyUpdate() {
        if (updateListener != null) {
            updateListener.onUpdate();
        }
    }

    // ************************************ 章节状态 ********************************

    private Map<String, GameStateTable> states() {
        if (states == null) {
            states = new HashMap<>();
            List<GameStateTable> rows = DatabaseController.getInstance().queryGameStateList();
            if (rows != null) {
                for (GameStateTable row : rows) {
                    states.put(row.getStoryid(), row);
                }
            }
        }
        return states;
    }

    /** The chapter's state, or 0 when it has none. */
    public int getState(String storyid) {
        GameStateTable row = states().get(storyid);
        return row == null ? 0 : row.getState();
    }

    /** Sets the chapter's state and writes it to the game state table. */
    public void setState(String storyid, int state) {
        GameStateTable row = row(storyid);
        row.setState(state);
        DatabaseController.getInstance().saveGameState(row);
    }

    private GameStateTable row(String storyid) {
        GameStateTable row = states().get(storyid);
        if (row == null) {
            row = new GameStateTable();
            row.setStoryid(storyid);
            states().put(storyid, row);
        }
        return row;
    }

    public void saveStates() {
        for (GameStateTable row : states().values()) {
            DatabaseController.getInstance().saveGameState(row);
        }
    }

    /** Marks the chapter as the one being played (or not), in memory; saveStates() writes it. */
    void setCurrent(String storyid, boolean current) {
        if (current) {
            for (GameStateTable row : states().values()) {
                row.setCurrent(false);
            }
        }
        row(storyid).setCurrent(current);
    }

    /** Forgets the states read from the table, so that they are read again (after it changed). */
    public void resetGameState() {
        states = null;
        storyId = null;
        ConfigManager.INSTANCE.init();
    }

    // ************************************ 故事 ********************************

    /** The story (chapter) being played: the current one of the game state table, "1" at first. */
    public String getStoryId() {
        if (storyId == null) {
            storyId = "1";
            for (GameStateTable row : states().values()) {
                if (row.isCurrent()) {
                    storyId = row.getStoryid();
                }
            }
        }
        return storyId;
    }

    /** The story being played; the name the old screens give it to pick its pictures. */
    public String getCurrentGame() {
        return getStoryId();
    }

    public String getVersion() {
        return getStoryId();
    }

    public String getGameVersion() {
        return getStoryId();
    }

    public String getBackgroundImage() {
        return getStoryId();
    }

    /** The end credits' layout: "1" (the first one) for chapter 1 and its extra, else "2". */
    public String getGameEndStyle() {
        return StringUtil.checkEquals(getStoryId(), "1", "1.1") ? "1" : "2";
    }

    private StoryData story() {
        if (story == null) {
            story = StoryDataRepository.INSTANCE.getStory(getStoryId());
        }
        return story;
    }

    /**
     * Makes the chapter the one being played: saved as current in the state table, its script
     * loaded, and the chat started afresh.
     */
    public void switchChapter(String storyid) {
        setCurrent(storyid, true);
        saveStates();
        ConfigManager.INSTANCE.init();
        storyId = storyid;
        story = null;
        story();
        resetChapter();
        saveData.saveStoryid(storyid);
    }

    /** Starts the chapter being played again: no chat, no offline messages. */
    public void resetChapter() {
        chatHistory.clear();
        offlineMessages.clear();
        messages.clear();
        currentMessageId = null;
        nextDelay = 0;
    }

    /**
     * A chapter is played again from an earlier point (going back, a bad ending): with fast mode
     * on, the chat skips its waiting until the next GAME_HE.
     */
    public static void resetGame() {
        INSTANCE.currentMessageId = null;
        INSTANCE.nextDelay = 0;
        ApiKeyProvider.skipDelay = ApiKeyProvider.fastMode || PreferenceHelper.getBoolean("fast_mode_on_off", false);
    }

    /** The message of the script with this id, or null. */
    public BaseChatMessage getMessageById(String id) {
        StoryData data = story();
        if (id == null || data == null) {
            return null;
        }
        return data.getStoryData().get(id);
    }

    /** The script's first message: the one that starts its first day. */
    public BaseChatMessage getFirstMessage() {
        StoryData data = story();
        if (data == null) {
            return null;
        }
        TreeMap<Integer, String> days = getDays();
        return days.isEmpty() ? null : getMessageById(days.firstEntry().getValue());
    }

    /**
     * The script's days in order: day number to the id of the message that starts it. The days
     * index is keyed "1" or "D1".
     */
    public TreeMap<Integer, String> getDays() {
        TreeMap<Integer, String> days = new TreeMap<>();
        StoryData data = story();
        if (data != null) {
            for (Map.Entry<String, String> day : data.getDaysIndex().entrySet()) {
                try {
                    days.put(Integer.parseInt(day.getKey().replaceAll("\\D", "")), day.getValue());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        return days;
    }

    /** Reads again the messages of the chat so far into getMessages(). */
    public static void loadMessages() {
        INSTANCE.messages.clear();
        INSTANCE.messages.addAll(INSTANCE.chatHistory);
    }

    public List<BaseChatMessage> getMessages() {
        return messages;
    }

    public List<BaseChatMessage> getChatHistory() {
        return chatHistory;
    }

    public List<BaseChatMessage> getOfflineMessages() {
        return offlineMessages;
    }

    public void setChatData(List<BaseChatMessage> chat) {
        List<BaseChatMessage> copy = new ArrayList<>(chat);
        chatHistory.clear();
        chatHistory.addAll(copy);
    }

    /** The message last shown (or, from the offline queue, about to show). */
    public void setCurrentMessageId(String id) {
        currentMessageId = id;
    }

    public String getCurrentMessageId() {
        return currentMessageId;
    }

    /** How long the chat waits before the next message. */
    public void setNextDelay(long delay) {
        nextDelay = delay;
    }

    /**
     * After a chapter was bought and unlocked. The buying popup itself tells the chat to go on
     * where the paywall stopped it (CallContinueMessageEvent), once; the game has nothing to add.
     */
    public void continueGame() {
    }

    /**
     * Counts a game event (16 a message shown, 17 an ending reached, 18 a bad ending) in the
     * statistics kept under "statics_list"; an ending also counts in the story's play record
     * (completed or failed), which is saved.
     */
    public void recordEvent(int event) {
        if (event == 17 || event == 18) {
            PlayedSaveInfo info = saveData.getPlayedIds().get(getStoryId());
            if (info == null) {
                info = new PlayedSaveInfo();
                saveData.getPlayedIds().put(getStoryId(), info);
            }
            if (event == 17) {
                info.addCompeleteCount();
            } else {
                info.addFailedCount();
            }
            notifyUpdate();
        }
        try {
            JSONObject statistics = new JSONObject(PreferenceHelper.getString("statics_list", "{}"));
            String key = String.valueOf(event);
            statistics.put(key, statistics.optInt(key) + 1);
            PreferenceHelper.putString("statics_list", statistics.toString());
        } catch (JSONException e) {
            PreferenceHelper.putString("statics_list", "{}");
        }
    }

    /** Miko's avatar: hers once she is known, the unknown one before. */
    public void refreshMikoAvatar() {
        int avatar = ApiKeyProvider.isMikoNameKnown() ? R.drawable.miko_avatar : R.drawable.unknow_miko_avatar;
        ApiKeyProvider.mikoAvatar = avatar;
        ApiKeyProvider.mikoAvatarRes = avatar;
    }

    // ************************************ 存档 ********************************

    /**
     * Loads the game: first moves an old save to the new file (UpdateSaveDataManager, reporting to
     * transformCallback), then reads the save and the script of its story. loadCallback hears
     * onLoaded, or onError when the story has no script. A save file that cannot be read is
     * dropped, and a sticky SaveDataAuthFailedEvent tells the chat screen.
     */
    public void restore(boolean showProgress, final UpdateSaveDataManager.TransformCallback transformCallback,
                        final LoadCallback loadCallback) {
        UpdateSaveDataManager updater = new UpdateSaveDataManager(saveDataStore, new UpdateSaveDataManager.TransformCallback() {
            private boolean loaded;

            @Override
            public void onStart() {
                if (transformCallback != null) {
                    transformCallback.onStart();
                }
            }

            @Override
            public void onProgress(int progress) {
                if (transformCallback != null) {
                    transformCallback.onProgress(progress);
                }
            }

            @Override
            public void onFinish(boolean success) {
                if (transformCallback != null) {
                    transformCallback.onFinish(success);
                }
                if (!loaded) {
                    loaded = true;
                    loadGame(loadCallback);
                }
            }
        });
        updater.startTransform();
    }

    private synchronized void loadGame(LoadCallback callback) {
        SaveData data;
        try {
            data = saveDataStore.read();
        } catch (IllegalStateException e) {
            data = null;
            saveDataStore.delete();
            EventBus.getDefault().postSticky(new SaveDataAuthFailedEvent(
                    StringUtil.getResourceString(R.string.dialog_unauth_save_tips)));
        }
        saveData = data != null ? data : new SaveData();
        states = null;
        storyId = TextUtils.isEmpty(saveData.getStoryid()) ? null : saveData.getStoryid();
        story = null;
        resetChapter();
        if (story() == null) {
            if (callback != null) {
                callback.onError(StringUtil.getResourceString(R.string.toast_story_missing));
            }
            return;
        }
        for (BaseChatSaveData save : saveData.getChat()) {
            BaseChatMessage message = restoreMessage(save);
            if (message != null) {
                chatHistory.add(message);
            }
        }
        for (BaseChatSaveData save : saveData.getOfflineChat()) {
            BaseChatMessage message = getMessageById(save.getId());
            if (message != null) {
                message.setDisPlayTime(save.getShowTime());
                offlineMessages.add(message);
            }
        }
        currentMessageId = saveData.getLastMessage();
        if (callback != null) {
            callback.onLoaded();
        }
    }

    /** A message of the chat as saved: the script's message, or the player's choice rebuilt. */
    private BaseChatMessage restoreMessage(BaseChatSaveData save) {
        if (!(save instanceof UserChoiceSave)) {
            return getMessageById(save.getId());
        }
        UserChoiceSave choiceSave = (UserChoiceSave) save;
        BaseChatMessage choice = getMessageById(save.getId());
        int index = choiceSave.getOptionIndex();
        if (!(choice instanceof ChoiceTextMessage) || index < 0
                || index >= ((ChoiceTextMessage) choice).getChoicesCount()) {
            return null;
        }
        ChoiceTextModel option = ((ChoiceTextMessage) choice).getChoicesList().get(index);
        UserTextMessage message = new UserTextMessage();
        message.setId(save.getId());
        message.setOptionid(index);
        message.setContents(option.getContents());
        message.setNextid(choiceSave.getNextid() != null ? choiceSave.getNextid() : option.getNextid());
        return message;
    }

    /**
     * Saves the chat and the offline queue on a worker thread; listener (may be null) hears the
     * result there. atExit also keeps the last message shown.
     */
    public void saveChatData(List<BaseChatMessage> chat, List<BaseChatMessage> offline,
                             final SaveDataStore.SaveListener listener, boolean atExit) {
        final SaveData data = buildSaveData(chat, offline, atExit);
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                write(data, listener);
            }
        });
    }

    /** saveChatData on the calling thread. */
    public void saveChatDataSync(List<BaseChatMessage> chat, List<BaseChatMessage> offline,
                                 SaveDataStore.SaveListener listener, boolean atExit) {
        write(buildSaveData(chat, offline, atExit), listener);
    }

    private synchronized void write(SaveData data, SaveDataStore.SaveListener listener) {
        boolean saved = saveDataStore.write(data);
        if (listener != null) {
            if (saved) {
                listener.onSaveSuccess();
            } else {
                listener.onSaveFailed();
            }
        }
    }

    /**
     * The save of the chat: each shown message by id (the player's choices with their option), the
     * offline queue with the time each shows, the played ids, the photos and the settings. With
     * no offline message, the message the chat waits for joins the queue, due when its wait ends.
     */
    private synchronized SaveData buildSaveData(List<BaseChatMessage> chat, List<BaseChatMessage> offline,
                                                boolean atExit) {
        String storyid = getStoryId();
        List<BaseChatSaveData> chatSaves = new ArrayList<>();
        Set<String> played = new HashSet<>();
        BaseChatMessage last = null;
        for (BaseChatMessage message : new ArrayList<>(chat)) {
            if (message == null || TextUtils.isEmpty(message.getId())) {
                continue;
            }
            last = message;
            if (message instanceof UserTextMessage) {
                UserChoiceSave save = new UserChoiceSave();
                save.setOptionIndex(((UserTextMessage) message).getOptionid());
                save.setNextid(message.getNextid());
                chatSaves.add(fill(save, message));
            } else {
                chatSaves.add(fill(new ChatSave(), message));
                played.add(message.getId());
            }
        }
        List<BaseChatSaveData> offlineSaves = new ArrayList<>();
        for (BaseChatMessage message : new ArrayList<>(offline)) {
            BaseChatSaveData save = fill(new ChatSave(), message);
            save.setShowTime(message.getDisPlayTime());
            offlineSaves.add(save);
        }
        if (offlineSaves.isEmpty() && last != null && TextUtils.equals(last.getId(), currentMessageId)) {
            BaseChatMessage next = getMessageById(last.getNextid());
            if (next != null) {
                BaseChatSaveData save = fill(new ChatSave(), next);
                save.setShowTime(System.currentTimeMillis() + nextDelay);
                offlineSaves.add(save);
            }
        }
        SaveData data = new SaveData();
        data.saveStoryid(storyid);
        data.saveChat(chatSaves);
        data.saveOfflineChat(offlineSaves);
        HashMap<String, PlayedSaveInfo> playedMap = new HashMap<>(saveData.getPlayedIds());
        PlayedSaveInfo info = playedMap.get(storyid);
        if (info == null) {
            info = new PlayedSaveInfo();
            playedMap.put(storyid, info);
        }
        info.getPlayedChapterid().addAll(played);
        data.savePlayedId(playedMap);
        data.savePhotos(saveData.getPhotos());
        data.saveSetting(new GameSettingLoader().loadSetting());
        data.setLastMessage(atExit && last != null ? last.getId() : saveData.getLastMessage());
        saveData = data;
        return data;
    }

    private BaseChatSaveData fill(BaseChatSaveData save, BaseChatMessage message) {
        save.setId(message.getId());
        save.setType(message.getType());
        save.setLanguage(message.getLanguage() != null ? message.getLanguage() : getLanguage());
        return save;
    }

    /** The current story's play record, or null before anything of it was saved. */
    public PlayedSaveInfo getPlaySaveInfo() {
        return saveData.getPlayedIds().get(getStoryId());
    }

    /** Deletes the save: no chat, no offline messages, no unlocked photos. */
    public synchronized void clearSaveData() {
        saveDataStore.delete();
        saveData = new SaveData();
        resetChapter();
    }

    /** Forgets the chapters' states and the story being played; they are read again when used. */
    public void clearChapterData() {
        resetGameState();
        story = null;
    }

    /** Drops the scripts and pictures looked up so far. */
    public void clearCachedData() {
        DataLoader.INSTANCE.clearCache();
        ResourceManager.clear();
    }

    // ************************************ 图片 ********************************

    /**
     * The picture's name as the bundled and restored pictures are named: lower case, without a
     * file extension ("P001.png" -> "p001").
     */
    public String getRealPhotoId(String photoId) {
        if (photoId == null) {
            return null;
        }
        String name = photoId.trim().toLowerCase(Locale.US);
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /** An old save's photo id as the new save keeps it. */
    public String convertPhotoId(String photoId) {
        return getRealPhotoId(photoId);
    }

    /** The picture's name of a moment's or photo message's content. */
    public String resolveImageName(String content) {
        return getRealPhotoId(content);
    }

    public String getImageName(String photoId) {
        return getRealPhotoId(photoId);
    }

    /** The picture a gallery card shows for the photo. */
    public String getPhotoPath(String photoId) {
        return getRealPhotoId(photoId);
    }

    /** Unlocks the photo in the gallery; a new one is saved. */
    public void addGalleryPhoto(String photoId) {
        if (photoId != null && saveData.getPhotos().add(getRealPhotoId(photoId))) {
            notifyUpdate();
        }
    }

    public boolean isPhotoUnlocked(String photoId) {
        return photoId != null && saveData.getPhotos().contains(getRealPhotoId(photoId));
    }

    /**
     * Every photo of the chapters' scripts, numbered in chapter order: (number, photo id).
     */
    public List<Pair<String, String>> getPhotoList() {
        Set<String> photos = new TreeSet<>();
        List<Pair<String, String>> list = new ArrayList<>();
        for (String storyid : new TreeSet<>(states().keySet())) {
            StoryData data = StoryDataRepository.INSTANCE.getStory(storyid);
            if (data == null) {
                continue;
            }
            Set<String> storyPhotos = new TreeSet<>();
            for (BaseChatMessage message : data.getStoryData().values()) {
                String photo = null;
                if (message instanceof MikoPhotoMessage) {
                    photo = ((MikoPhotoMessage) message).getPhotoid();
                } else if (message instanceof SystemTimelineMessage) {
                    photo = ((SystemTimelineMessage) message).getPhotoid();
                }
                if (photo != null && !photos.contains(getRealPhotoId(photo))) {
                    storyPhotos.add(getRealPhotoId(photo));
                }
            }
            photos.addAll(storyPhotos);
            for (String photo : storyPhotos) {
                list.add(new Pair<>(String.format(Locale.US, "%02d", list.size() + 1), photo));
            }
        }
        return list;
    }

    /**
     * Copies the bundled picture (and its "_t" thumbnail) to the picture folder, where the
     * gallery and the cards find it.
     */
    public void cacheImage(String imageName) {
        for (String suffix : new String[]{"", "_t"}) {
            int resId = ResourceManager.getIdentifier(imageName, suffix);
            File file = new File(BackupRestorer.buildPath(imageName, suffix));
            if (resId == 0 || file.exists()) {
                continue;
            }
            Files.write(file, EXmsgApp.getAppContext().getResources().openRawResource(resId));
        }
    }

    // ************************************ 玩家 ********************************

    /** The player: the logged-in account, or a guest. */
    public synchronized PlayerUserInfo getUserInfo() {
        if (userInfo == null) {
            userInfo = new PlayerUserInfo();
        }
        return userInfo;
    }

    public PlayerUserInfo getUser() {
        return getUserInfo();
    }

    public PlayerUserInfo getAccount() {
        return getUserInfo();
    }

    public PlayerUserInfo getPlayerUserInfo() {
        return getUserInfo();
    }

    // ************************************ 语言 ********************************

    /** The story's language: the chosen one, or the system's when "auto" was chosen. */
    public IMessage.Language getLanguage() {
        if (isAutoLanguage()) {
            return getSystemLanguage();
        }
        try {
            return IMessage.Language.valueOf(PreferenceHelper.getString("language", IMessage.Language.ZH_CN.name()));
        } catch (IllegalArgumentException e) {
            return IMessage.Language.ZH_CN;
        }
    }

    public IMessage.Language getCurrentLanguage() {
        return getLanguage();
    }

    /** The language the story's texts are read in. */
    public IMessage.Language getContentsParam() {
        return getLanguage();
    }

    public boolean isAutoLanguage() {
        return PreferenceHelper.getBoolean("language_auto", false);
    }

    /** The system's language among the story's: Chinese (simplified or traditional), Japanese, Korean, else English. */
    public IMessage.Language getSystemLanguage() {
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        if ("zh".equals(language)) {
            String country = locale.getCountry();
            boolean traditional = "TW".equals(country) || "HK".equals(country) || "MO".equals(country)
                    || "Hant".equals(locale.getScript());
            return traditional ? IMessage.Language.ZH_HK : IMessage.Language.ZH_CN;
        } else if ("ja".equals(language)) {
            return IMessage.Language.JP;
        } else if ("ko".equals(language)) {
            return IMessage.Language.KR;
        }
        return IMessage.Language.EN;
    }

    /** The name of the story's language, as the settings show it. */
    public String getLanguageName() {
        switch (getLanguage()) {
            case ZH_HK:
                return "繁體中文";
            case EN:
                return "English";
            case KR:
                return "한국어";
            case JP:
                return "日本語";
            default:
                return "简体中文";
        }
    }

    /** Chooses the story's language (or "auto"); the screens showing texts hear CallLanguageEvent. */
    public void setLanguage(IMessage.Language language, boolean auto) {
        PreferenceHelper.putString("language", language.name());
        PreferenceHelper.putBoolean("language_auto", auto);
        EventBus.getDefault().post(new CallLanguageEvent());
        notifyUpdate();
    }
}
