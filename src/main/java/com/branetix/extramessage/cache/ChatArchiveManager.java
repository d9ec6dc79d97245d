/*
 * Keeps each NPC's sent chat messages and offline messages in memory, and moves them to and from
 * per-NPC SaveData archives held by SaveDataManager. On save, messages are turned into entries
 * holding a node id, type, language and, for offline ones, a display time; offline entries come
 * either from the given offline list or from walking the script forward from the last sent
 * message. On load, initArchive rebuilds every NPC's lists from StoryDataManager's npcItemList and
 * its script story data, turning saved player replies back into text messages. Readers get lists
 * trimmed so they end on a message of the requested NPC. It also unlocks photos and dictionary
 * items for loaded messages on an io thread. StoryDataManager must have its NPC list and script
 * loaded before initArchive, preloadPhotos or a script-walking save runs.
 */
package com.branetix.extramessage.cache;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.branetix.extramessage.api.repository.StoryRepository;
import com.branetix.extramessage.entity.request.UploadArchiveParam;
import com.branetix.extramessage.entity.response.save.BaseSaveData;
import com.branetix.extramessage.entity.response.save.ChatSave;
import com.branetix.extramessage.entity.response.save.ISaveData;
import com.branetix.extramessage.entity.response.save.SaveData;
import com.branetix.extramessage.entity.response.save.UserChoiceSaveData;
import com.branetix.extramessage.entity.response.script.BaseScriptMessage;
import com.branetix.extramessage.entity.response.script.Deserializer;
import com.branetix.extramessage.entity.response.script.Language;
import com.branetix.extramessage.entity.response.script.MessageType;
import com.branetix.extramessage.entity.response.script.NPCItemEntity;
import com.branetix.extramessage.entity.response.script.choice.ChoiceMessageEntity;
import com.branetix.extramessage.entity.response.script.system.SystemActivityMessageEntity;
import com.branetix.extramessage.entity.response.script.user.UserTextMessageEntity;
import com.branetix.extramessage.utils.NotificationHelper2;
import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;

import io.galvafen.library.rx.RxActions;
import io.galvafen.utils.util.Collections;
import io.galvafen.utils.util.Strings;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 新档案存取管理类
 */
public class ChatArchiveManager {

    public static final Gson GSON = Deserializer.getBaseScriptMessageGSON();

    /**
     * Volatile so the double-checked locking in getInstance sees a fully built manager; release()
     * sets it to null, so the next getInstance builds a new one.
     */
    private volatile static ChatArchiveManager instance;
    private PhotoCache photoCache;
    private SaveDataManager archiveStore;
    private DictionaryCache dictionaryCache;
    /**
     * Holds the Disposable of the latest preloadPhotos run; each call replaces it.
     */
    private Disposable subscription;
    /**
     * 存一份在内存的array list
     */
    private HashMap<Integer, List<BaseScriptMessage>> chatMessages = new HashMap<>();
    // 存离线消息
    private HashMap<Integer, List<BaseScriptMessage>> offlineChatMessages = new HashMap<>();
    /**
     * Save time of each NPC's archive, read during initArchive; an NPC without an archive has no
     * entry, so getSaveTime returns null for it.
     */
    private HashMap<Integer, Long> saveTimes = new HashMap<>();

    /**
     * Double-checked locking: the synchronized block runs only while no instance exists, and the
     * second null check stops two threads from both constructing one.
     */
    public static ChatArchiveManager getInstance() {
        if (instance == null) {
            synchronized (ChatArchiveManager.class) {
                if (instance == null) {
                    instance = new ChatArchiveManager();
                }
            }
        }

        return instance;
    }

    private ChatArchiveManager() {
        init(false);
    }

    private void init(boolean deleteOldArchive) {
        photoCache = new PhotoCache();
        archiveStore = new SaveDataManager();
        dictionaryCache = new DictionaryCache();
    }

    private boolean writeArchive(int npcId, SaveData saveData) {
        return archiveStore.writeSaveData(npcId, saveData);
    }

    /**
     * 构建存档数据，两个消息列表都为空时返回null
     */
    @Nullable
    private SaveData buildSaveData(List<BaseScriptMessage> messageList, List<BaseScriptMessage> offlineMessageList) {
        // Returns null only when both lists are null or empty, so the message list is non-empty by
        // the time it is read below.
        if (Collections.isEmpty(messageList) && Collections.isEmpty(offlineMessageList)) {
            return null;
        }

        SaveData saveData = new SaveData();
        // Sent messages are saved first because the last of them is where the offline script walk
        // begins.
        BaseScriptMessage maxSentMessage = saveChatMessages(saveData, messageList);
        saveOfflineChat(saveData, offlineMessageList, maxSentMessage);
        // Story id comes from the first sent message, or from the first offline message when no
        // sent messages remain.
        if (messageList != null && messageList.size() > 0) {
            saveData.setStoryId(messageList.get(0).getStoryId());
        } else {
            saveData.setStoryId(offlineMessageList.get(0).getStoryId());
        }
        return saveData;
    }

    /**
     * 保存已发出消息，返回列表中的最后一条消息
     */
    @Nullable
    private BaseScriptMessage saveChatMessages(SaveData saveData, List<BaseScriptMessage> messageList) {
        // Returns the last element of the list even when that element was skipped for an empty
        // node id or for being a choice, and returns null for a null or empty list.
        if (messageList != null && messageList.size() != 0) {
            List<BaseSaveData> chatData = new ArrayList<>();
            BaseScriptMessage maxSentMessage = null;
            for (int i = 0; i < messageList.size(); i++) {
                BaseScriptMessage message = messageList.get(i);
                maxSentMessage = message;
                if (!TextUtils.isEmpty(message.getMessageNodeId()) && message.getType() != MessageType.CHOICE_TEXT) {
                    BaseSaveData baseSaveData;
                    // Player replies are stored as UserChoiceSaveData with their option id, so
                    // convertArchiveData can rebuild the reply text from the choice node.
                    if (message.getType() == MessageType.USER_TEXT) {
                        UserTextMessageEntity userTextMessageEntity = (UserTextMessageEntity) message;
                        baseSaveData = new UserChoiceSaveData();
                        ((UserChoiceSaveData)baseSaveData).setOptionIndex(userTextMessageEntity.getOptionId());
                    } else {
                        baseSaveData = new ChatSave();
                    }

                    baseSaveData.setMessageNodeId(message.getMessageNodeId());
                    // Every entry is tagged ZH_CN whatever its actual language.
                    baseSaveData.setLanguage(Language.ZH_CN);
                    baseSaveData.setType(message.getType());

                    chatData.add(baseSaveData);
                }
            }
            // Runs even when every message was skipped, so the chat data may be an empty list.
            saveData.saveChatData(chatData);
            return maxSentMessage;
        }
        return null;
    }

    /**
     * 保存离线消息
     * @param messageList 要保存的离线消息
     * @param maxSentMessage 上一次存档的最后一个已发送的消息，从这条下一条消息开始存离线消息
     */
    private void saveOfflineChat(SaveData saveData, List<BaseScriptMessage> messageList, BaseScriptMessage maxSentMessage) {
        // Stops when there is no offline list and no usable last sent message to walk from.
        if (!hasChatToSave(messageList, maxSentMessage)) {
            return;
        }

        // A non-empty offline list is stored as given, and the script walk below is skipped.
        if (saveOfflineMessages(saveData, messageList)) {
            return;
        }

        BaseScriptMessage message = null;
        //存档时需要更新offline filed到根据上次存档的offline中最新的时间截至到这次存档为止
        List<BaseSaveData> chatData = new ArrayList<>();
        List<BaseScriptMessage> offlineNotificationMessages = new ArrayList<>();
        // Walks the script from the node after the last sent message. Display times add up from
        // now: with now at T, a last sent delay of 3000 and a first offline delay of 2000, the
        // first offline entry gets T+3000 and the second T+5000.
        if (maxSentMessage != null) {
            //存离线消息

            message = StoryDataManager.getInstance().getScriptDataEntity().getStoryData().get(maxSentMessage.getNextMessageNodeId());

            //离线消息只有在同一个npc的内部才开启，一旦有一个不属于这个npc那整个就立即停止
            if (message != null && message.getNpcId() != maxSentMessage.getNpcId()) {
                return;
            }

            long instantOfflineTimeMills = System.currentTimeMillis() + maxSentMessage.getNextMessageDelayTime();

            do {
                // 已经遇到选项不存
                if (message == null || message.getType() == MessageType.CHOICE_TEXT) {
                    break;
                }

                BaseSaveData chatSave = new ChatSave();
                chatSave.setMessageNodeId(message.getMessageNodeId());
                chatSave.setLanguage(Language.ZH_CN);
                chatSave.setType(message.getType());
                chatSave.setDisplayTime(instantOfflineTimeMills);
                try {
                    // A clone is given the display time so the shared script message is left
                    // unchanged; if cloning fails only the notification is lost and the save entry
                    // is still added.
                    BaseScriptMessage baseScriptMessageClone = (BaseScriptMessage) message.clone();
                    baseScriptMessageClone.setDisplayTime(chatSave.getDisplayTime());
                    offlineNotificationMessages.add(baseScriptMessageClone);
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
                chatData.add(chatSave);
                instantOfflineTimeMills += message.getNextMessageDelayTime();
                message = StoryDataManager.getInstance().getScriptDataEntity().getStoryData().get(message.getNextMessageNodeId());
            } while (message != null && message.getNpcId() == maxSentMessage.getNpcId());
        } else {
            BaseSaveData chatSave = new ChatSave();
            chatSave.setMessageNodeId(messageList.get(0).getMessageNodeId());
            chatSave.setLanguage(Language.ZH_CN);
            chatSave.setType(messageList.get(0).getType());
            chatSave.setDisplayTime(messageList.get(0).getDisplayTime());

        }

        // Notifications are scheduled for the walked messages before their entries are stored as
        // offline data.
        NotificationHelper2.scheduleUnreadNotifications(offlineNotificationMessages);

        saveData.saveOfflineChatData(chatData);
    }

    /**
     * A non-empty offline list always counts; otherwise the last sent message needs a node id and
     * must not be a choice or a game ending (GAME_BE, GAME_HE).
     */
    private boolean hasChatToSave(List<BaseScriptMessage> messageList, BaseScriptMessage maxSentMessage) {
        if (!Collections.isEmpty(messageList)) {
            return true;
        }
        if (maxSentMessage == null) {
            return false;
        }
        if (TextUtils.isEmpty(maxSentMessage.getMessageNodeId())) {
            return false;
        }
        MessageType type = maxSentMessage.getType();
        if (type == MessageType.CHOICE_TEXT ||
                type == MessageType.GAME_BE ||
                type == MessageType.GAME_HE) {
            return false;
        }

        return true;
    }

    /**
     * Copies node id, type and display time from each offline message and schedules unread
     * notifications for the same list; for a non-empty list it always returns true.
     */
    private boolean saveOfflineMessages(SaveData saveData, List<BaseScriptMessage> messageList) {
        if (Collections.isEmpty(messageList)) {
            return false;
        }

        List<BaseSaveData> chatData = new ArrayList<>();

        for (BaseScriptMessage message : messageList) {
            BaseSaveData chatSave = new ChatSave();
            chatSave.setMessageNodeId(message.getMessageNodeId());
            chatSave.setLanguage(Language.ZH_CN);
            chatSave.setType(message.getType());
            chatSave.setDisplayTime(message.getDisplayTime());

            chatData.add(chatSave);
        }

        saveData.saveOfflineChatData(chatData);
        NotificationHelper2.scheduleUnreadNotifications(messageList);

        return !Collections.isEmpty(chatData);
    }

    /**
     * Sends the store's choice map as the node map, an empty status and the given story id.
     */
    public Observable<Object> uploadArchive(int storyId) {
        return StoryRepository
                .getInstance()
                .uploadArchive(new UploadArchiveParam()
                        .setNodeMap(getInstance().getArchiveStore().getChoiceMap())
                        .setStatus("")
                        .setStoryId(storyId));
    }

    @Nullable
    public Long getSaveTime(Integer npcId) {
        return saveTimes.get(npcId);
    }

    /**
     * Clears all three maps, then gives every NPC an empty sent list and offline list before
     * loading any archive; loadNormalChat clears the NPC's list through chatMessages.get, so the
     * list must exist first. An empty NPC list is reported, and the maps are then left empty.
     */
    public void initArchive(boolean deleteOldArchive) {
        saveTimes.clear();
        chatMessages.clear();
        offlineChatMessages.clear();
        if (StoryDataManager.getInstance().npcItemList.size() == 0) {
            CrashReport.postCatchedException(new Throwable("initArchive StoryDataManager.get().npcItemEntityList.size() == 0"));
        }
        for (int i = 0; i < StoryDataManager.getInstance().npcItemList.size(); i++) {
            NPCItemEntity npcItemEntity = StoryDataManager.getInstance().npcItemList.get(i);
            chatMessages.put(StoryDataManager.getInstance().npcItemList.get(i).getNpcId(), new ArrayList<BaseScriptMessage>());


            offlineChatMessages.put(StoryDataManager.getInstance().npcItemList.get(i).getNpcId(), new ArrayList<BaseScriptMessage>());

        }

        for (int i = 0; i < StoryDataManager.getInstance().npcItemList.size(); i++) {
            //读取当前npc的存档
            SaveData saveData = archiveStore.loadSaveData(StoryDataManager.getInstance().npcItemList.get(i).getNpcId());

            if (saveData != null) {
                // Save times are recorded only for NPCs whose archive loaded.
                saveTimes.put(StoryDataManager.getInstance().npcItemList.get(i).getNpcId(),
                        saveData.getSaveTime());
            }

            parseArchive(StoryDataManager.getInstance().npcItemList.get(i).getNpcId(), saveData);
        }
    }

    /**
     * A missing archive leaves the NPC's lists empty; a chapter mismatch is reported, but the
     * archive is still loaded.
     */
    private void parseArchive(int npcId, SaveData saveData) {
        List<BaseSaveData> chatSaveData;
        List<BaseSaveData> offlineChatSaveData;
        if (saveData == null) {
            chatSaveData = new ArrayList<>();
            offlineChatSaveData = new ArrayList<>();
        } else {
            chatSaveData = saveData.getChatData();
            offlineChatSaveData = saveData.getOfflineChatData();

            BuglyLog.d("parseArchive npcID", npcId + " ");
            BuglyLog.d("parseArchive saveDataID", saveData.getStoryId() + " ");

            if (StoryDataManager.getInstance().getChapterId() != saveData.getStoryId()) {
                CrashReport.postCatchedException(new Throwable(StoryDataManager.getInstance().getChapterId() + " != " + saveData.getStoryId()));
            }
        }

        if (!Collections.isEmpty(chatSaveData)) {
            loadNormalChat(npcId, chatSaveData);
        }
        if (!Collections.isEmpty(offlineChatSaveData)) {
            loadOfflineChat(npcId, offlineChatSaveData);
        }
    }

    /**
     * 存档时保存
     */
    public boolean saveArchive(int npcId, List<BaseScriptMessage> scriptMessageSet) {
        // Changes the caller's list by removing a trailing choice: [A, B, choice] is saved as [A,
        // B], and [choice] alone becomes empty and returns false. Only sent messages are written;
        // no offline data is built here.
        if (Collections.isEmpty(scriptMessageSet)) {
            return false;
        }
        //判断最后一条消息，如果是选项，则删除
        if (scriptMessageSet != null && scriptMessageSet.size() > 0) {
            if (scriptMessageSet.get(scriptMessageSet.size() - 1)
                    .getType() == MessageType.CHOICE_TEXT) {
                scriptMessageSet.remove(scriptMessageSet.size() - 1);
            }
        }
        if (Collections.isEmpty(scriptMessageSet)) {
            return false;
        }

        SaveData saveData = new SaveData();

        BaseScriptMessage maxSentMessage = saveChatMessages(saveData, scriptMessageSet);

        // The archive's story id is taken from the first remaining message.
        saveData.setStoryId(scriptMessageSet.get(0).getStoryId());


        //到这里时array list的一条剧情消息只应该有一条选项，并且他要存档则只存当前选项及已经发出的消息，因为剩余的消息在下次settings中设定就会完成

        boolean result = writeArchive(npcId, saveData);

        return result;
    }

    /**
     * 保存已发送消息及离线消息，成功后重新读取存档
     */
    public boolean saveChatLists(int npcId,
                                 List<BaseScriptMessage> messageList,
                                 List<BaseScriptMessage> offlineMessageList) {
        //判断最后一条消息，如果是选项，则删除
        if (messageList != null && messageList.size() > 0) {
            // A trailing choice is removed from the caller's list here as well, before building.
            if (messageList.get(messageList.size() - 1)
                    .getType() == MessageType.CHOICE_TEXT) {
                messageList.remove(messageList.size() - 1);
            }
        }

        // buildSaveData returns null when both lists are empty, and that null is passed on to the
        // store.
        SaveData saveData = buildSaveData(messageList, offlineMessageList);
        boolean result = writeArchive(npcId, saveData);

        // After a successful write, every NPC's lists are reloaded from the stored archives, which
        // replaces any in-memory changes made through setChatMessages.
        if (result) {
            initArchive(false);
        }

        return result;
    }

    /**
     * Depends on initArchive having put a list for this NPC; the list is cleared and refilled in
     * place, so references handed out by peekChatMessages see the new contents.
     */
    private void loadNormalChat(int npcId, List<BaseSaveData> baseSaveDataList) {
        BuglyLog.d("convertNormalChatArchiveDataToBaseChatMessage", npcId + " ");
        chatMessages.get(npcId)
                .clear();
        List<BaseScriptMessage> baseChatMessageList = convertArchiveData(baseSaveDataList,
                false);

        if (baseChatMessageList != null) {
            chatMessages.get(npcId)
                    .addAll(baseChatMessageList);
        }
    }

    /**
     * An existing offline list is cleared and refilled in place with the converted entries.
     */
    private void loadOfflineChat(int npcId, List<BaseSaveData> baseSaveDataList) {
        List<BaseScriptMessage> scriptMessageSet = chatMessages.get(npcId);

        List<BaseScriptMessage> offlineMessages;
        if (offlineChatMessages.get(npcId) == null) {
            offlineMessages = new ArrayList<>();
        } else {
            offlineMessages = offlineChatMessages.get(npcId);
            offlineMessages.clear();
        }

        List<BaseScriptMessage> baseChatMessageList = convertArchiveData(baseSaveDataList, true);

        if (baseChatMessageList != null) {
            offlineMessages.addAll(baseChatMessageList);
        }
    }

    /**
     * 读取存档后用于将存档转化为对话框的消息列表
     */
    private List<BaseScriptMessage> convertArchiveData(List<BaseSaveData> baseSaveDataList,
                                                       boolean isOfflineMessage) {

        BuglyLog.d("convertChatArchiveDataToBaseChatMessage", "");
        if (Collections.isEmpty(baseSaveDataList)) {
            return null;
        }
        List<BaseScriptMessage> baseChatMessageList = new ArrayList<>();

        for (ISaveData baseSaveData : baseSaveDataList) {
            String messageNodeId = null;

            if (baseSaveData == null) {
                CrashReport.postCatchedException(new Throwable("baseChatSaveData is null " + StoryDataManager.getInstance().getChapterId() + " "));
                break;
            } else {
                messageNodeId = baseSaveData.getMessageNodeId();
            }

            Language language = baseSaveData.getLanguage();
            BaseScriptMessage messageFromScript = StoryDataManager.getInstance()
                    .getScriptDataEntity()
                    .getStoryData()
                    .get(messageNodeId);
            if (messageFromScript != null) {
                // A saved player reply points to its choice node. Option index 1, for example,
                // takes option 1's text as content and choiceList.get(1)'s next message id as the
                // next node.
                if (baseSaveData.getType() == MessageType.USER_TEXT) {
                    // 玩家选项
                    // 有两种情况，一种是现代 script user text,
                    // 另一种为什么不明，显示是choice但取不到choice而已
                    if (messageFromScript.getType() != MessageType.CHOICE_TEXT) {
                        //当前读档不属于当前剧本
                        BuglyLog.e("script version", StoryDataManager.getInstance()
                                .getScriptDataEntity()
                                .getVersion());
                        BuglyLog.e("messageFromScript", messageFromScript.toString());
                        BuglyLog.e("baseChatSaveData", baseSaveData.toString());
                        CrashReport.postCatchedException(new Throwable(messageFromScript.getType() + " != " + baseSaveData.getType()));
                        break;

                    } else {
                        ChoiceMessageEntity choiceMessageEntity = (ChoiceMessageEntity) messageFromScript;
                        UserChoiceSaveData userChoiceSaveData = (UserChoiceSaveData) baseSaveData;
                        BaseScriptMessage newUserTextMessage;

                        newUserTextMessage = new UserTextMessageEntity();


                        newUserTextMessage
                                .setMessageNodeId(
                                        messageFromScript.getMessageNodeId());

                        if (userChoiceSaveData.getOptionIndex() == -1) {
                            BuglyLog.e("convertChatArchiveDataToBaseChatMessage option index == -1", userChoiceSaveData.toString());
                            break;
                        }

                        // For photo choices the photo id is read from the choice message's own
                        // content.
                        if (choiceMessageEntity.getContentType() == MessageType.EMBEDDED_ROLE_PHOTO) {
                            ((UserTextMessageEntity) newUserTextMessage).setPhotoId(messageFromScript.getContent(Language.ZH_CN));
                        }

                        newUserTextMessage.setContent(Language.ZH_CN, choiceMessageEntity.getContent(
                                userChoiceSaveData.getOptionIndex(), Language.ZH_CN));
                        ((UserTextMessageEntity)newUserTextMessage).setOptionId(userChoiceSaveData.getOptionIndex());
                        newUserTextMessage.setNextMessageNodeId(
                                choiceMessageEntity.getChoiceList()
                                        .get(userChoiceSaveData.getOptionIndex())

                                        .getNextMessageID());
                        newUserTextMessage.setNpcId(choiceMessageEntity.getNpcId());
                        newUserTextMessage.setDictionaryId(messageFromScript.getDictionaryId());
                        messageFromScript = newUserTextMessage;
                    }
                } else if (messageFromScript.getType() == MessageType.CHOICE_TEXT) {
                    // 正常对话里不应该出现选项
                    BuglyLog.e("initMessageList messageFromScript", messageFromScript.toString());
                    BuglyLog.e("initMessageList baseChatSaveData", baseSaveData.toString());
                    CrashReport.postCatchedException(new Throwable("存档与剧本 消息类型不一致"));
                    break;
                }

                // Only offline entries take their saved display time, and for entries other than
                // replies it is set on the object returned from the script data.
                if (isOfflineMessage) {
                    messageFromScript.setDisplayTime(baseSaveData.getDisplayTime());
                }
                baseChatMessageList.add(messageFromScript);
            } else {
                BuglyLog.d("messageNodeId", messageNodeId);
                BuglyLog.d("baseChatSaveData", baseSaveData.toString());
                CrashReport.postCatchedException(
                        new Throwable("messageFromScript is null " + "SDMCID " + StoryDataManager.getInstance().getChapterId() + " " + "messageNodeId " + messageNodeId + " "));
                break;
            }
        }
        return baseChatMessageList;
    }

    /**
     * Returns false when no NPC lists exist or every list is null or empty, and true as soon as
     * one NPC has a sent message.
     */
    public boolean isChatListSane() {
        if (chatMessages.size() == 0) {
            BuglyLog.e("checkChatListSanity", "scriptMessageMap.size() == 0");
            return false;
        }

        boolean allChatListEmpty = true;
        for (List<BaseScriptMessage> messageList : chatMessages.values()) {
            if (messageList != null && messageList.size() > 0) {
                allChatListEmpty = false;
                break;
            }
        }
        if (!allChatListEmpty) {
            return true;
        } else {
            BuglyLog.e("checkChatListSanity", "allChatListEmpty");
            return false;
        }
    }

    /**
     * Never returns null; the copy is trimmed, so the stored list is left as it is.
     */
    public List<BaseScriptMessage> getChatMessages(int npcId) {

        if (chatMessages.get(npcId) == null) {
            return new ArrayList<>();
        } else {
            //返回副本
            List<BaseScriptMessage> list = new ArrayList<>(chatMessages.get(npcId));
            return trimToNpc(list, npcId);
        }
    }

    /**
     * Returns the stored list itself, so its trimming changes the stored list; returns null when
     * the NPC has no entry.
     */
    public @Nullable
    List<BaseScriptMessage> peekChatMessages(int npcId) {
        return trimToNpc(this.chatMessages.get(npcId), npcId);
    }

    public List<BaseScriptMessage> getOfflineMessages(int npcId) {
        if (offlineChatMessages.get(npcId) == null) {
            return new ArrayList<>();
        } else {
            List<BaseScriptMessage> list = new ArrayList<>(offlineChatMessages.get(npcId));
            return trimToNpc(list, npcId);
        }
    }

    public @Nullable
    List<BaseScriptMessage> peekOfflineMessages(int npcId) {
        return trimToNpc(this.offlineChatMessages.get(npcId), npcId);
    }

    /**
     * 从list末尾开始，去掉不属于该NPC的消息，直到遇到属于该NPC的消息为止
     */
    private List<BaseScriptMessage> trimToNpc(List<BaseScriptMessage> list, int npcId) {
        if(Collections.isNotEmpty(list)){
            for(int i = list.size()-1;i>=0&&list.get(i).getNpcId()!=npcId;i--){
                list.remove(i);
            }

        }
        return list;
    }

    /**
     * Copies both lists so later changes by the caller do not reach the stored ones;
     * ArrayList.addAll throws on a null list, so neither argument may be null.
     */
    public void setChatMessages(int npcId,
                                List<BaseScriptMessage> chatMessages,
                                List<BaseScriptMessage> offlineMessages) {
        List<BaseScriptMessage> messages = new ArrayList<>();
        List<BaseScriptMessage> offline = new ArrayList<>();
        messages.addAll(chatMessages);
        offline.addAll(offlineMessages);
        this.chatMessages.put(npcId, messages);
        this.offlineChatMessages.put(npcId, offline);
    }

    /**
     * Deletes the stored archives but leaves the in-memory lists and save times as they are.
     */
    public void clearArchive() {
        archiveStore.deleteAllSaves();
    }

    public SaveDataManager getArchiveStore() {
        return archiveStore;
    }

    public DictionaryCache getDictionaryCache() {
        return dictionaryCache;
    }

    public PhotoCache getPhotoCache() {
        return photoCache;
    }

    /**
     * Clears the singleton first, then clears and drops both caches and deletes all saves; getters
     * on this old object return null afterwards.
     */
    public void release() {
        instance = null;
        photoCache.clearCache();
        photoCache = null;
        dictionaryCache.clearCache();
        dictionaryCache = null;
        archiveStore.deleteAllSaves();
        archiveStore = null;

    }

    /**
     * 预加载剧情中的图片及词典条目
     */
    public void preloadPhotos() {
        List<BaseScriptMessage> allMessages = new ArrayList<>();

        for (int i = 0; i < StoryDataManager.getInstance().npcItemList.size(); i++) {
            List<BaseScriptMessage> messages = getInstance().getChatMessages(StoryDataManager.getInstance().npcItemList.get(i).getNpcId());
            if (Collections.isNotEmpty(messages)) {
                allMessages.addAll(messages);
            }
        }

        if (Collections.isEmpty(allMessages)) {
            return;
        }

        subscription = Observable.fromIterable(allMessages)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .doOnNext(new Consumer<BaseScriptMessage>() {
                    @Override
                    public void accept(BaseScriptMessage message) {
                        String photoId;
                        // 哪些类型需要预缓存图片
                        switch (message.getType()) {
                            // The photo id of a role photo is its ZH_CN content; a timeline
                            // message uses its photo number.
                            case ROLE_PHOTO:
                                photoId = message.getContent(Language.ZH_CN);
                                getPhotoCache().unlockPhoto(photoId);
                                return;
                            case SYSTEM_TIMELINE:
                                photoId = ((SystemActivityMessageEntity) message).getPhotoNumber();
                                getPhotoCache().unlockPhoto(photoId);
                                return;
                            // A reply with a photo unlocks that photo; a reply without one falls
                            // through to the default case and unlocks its dictionary item.
                            case USER_TEXT:
                                if (message instanceof UserTextMessageEntity) {
                                    photoId = ((UserTextMessageEntity) message).getPhotoId();
                                    if (Strings.isNotEmpty(photoId)) {
                                        getPhotoCache().unlockPhoto(photoId);
                                        return;
                                    }
                                }
                                // 没有图片时按默认处理词典条目
                            default:
                                int dictionaryId = message.getDictionaryId();
                                // Only dictionary ids above zero are unlocked.
                                if (dictionaryId > 0) {
                                    getDictionaryCache().unlockItem(dictionaryId);
                                }
                                return;
                        }
                    }
                })
                .subscribe(Functions.emptyConsumer(), RxActions.printThrowable());

    }
}
