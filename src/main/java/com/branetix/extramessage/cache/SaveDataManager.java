/*
 * Keeps each NPC's chat save for the current story as a JSON file in the app's save directory and
 * mirrors the successfully loaded or written saves in an in-memory map keyed by NPC id.
 * loadSaveData reads and parses one file. writeSaveData serializes a save, writes it and caches
 * it. getChoiceMap rebuilds the player's chosen option per choice node from the cached saves. An
 * ArchiveEntity given through setArchive can be turned into per-NPC saves by
 * convertArchiveToSaves. That method walks the script held by the StoryDataManager singleton and
 * writes the results through writeSaveData, so the script must be loaded before it runs.
 */
package com.branetix.extramessage.cache;

import android.text.TextUtils;

import com.branetix.extramessage.AppContext;
import com.branetix.extramessage.entity.response.ArchiveEntity;
import com.branetix.extramessage.entity.response.save.BaseSaveData;
import com.branetix.extramessage.entity.response.save.ChatSave;
import com.branetix.extramessage.entity.response.save.SaveData;
import com.branetix.extramessage.entity.response.save.UserChoiceSaveData;
import com.branetix.extramessage.entity.response.script.BaseScriptMessage;
import com.branetix.extramessage.entity.response.script.Deserializer;
import com.branetix.extramessage.entity.response.script.Language;
import com.branetix.extramessage.entity.response.script.MessageType;
import com.branetix.extramessage.entity.response.script.NPCItemEntity;
import com.branetix.extramessage.entity.response.script.ScriptDataEntity;
import com.branetix.extramessage.entity.response.script.choice.ChoiceMessageEntity;
import com.branetix.extramessage.entity.response.script.choice.OptionEntity;
import com.branetix.extramessage.utils.AppInfo;
import com.branetix.extramessage.utils.Digests;
import com.branetix.extramessage.utils.FileIo;
import com.branetix.extramessage.utils.FileUtil;
import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;

import io.galvafen.utils.util.Files;
import io.galvafen.utils.util.gson.Gsons;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SaveDataManager {

    private static final String saveDirectoryName = "saves_" + Digests.digest(AppInfo.getIdentifier());
    private static final String savePath = AppContext.getInstance().getSaveDataPath();
    /**
     * Holds only saves that parsed or were written successfully, so it matches what is on disk;
     * deleteSave and deleteAllSaves remove entries from it.
     */
    private HashMap<Integer, SaveData> saveDataMap = new HashMap<>();
    private ArchiveEntity archive;
    /**
     * Story id of the most recent save that loadSaveData parsed successfully; stays 0 until then.
     */
    private int lastStoryId = 0;
    private boolean loaded = false;

    SaveDataManager() {
    }

    /**
     * SaveDataEntity 转化为 User选择map
     */
    private HashMap<String, Integer> buildChoiceMap(List<SaveData> list) {
        // Flattens every cached save into a map from choice message node id to chosen option
        // index, skipping all non-choice records.
        HashMap<String, Integer> choiceMap = new HashMap<>();
        for (SaveData save : list) {
            // A single null save makes the whole result null rather than a partial map, so callers
            // of getChoiceMap must handle null.
            if (save == null) {
                return null;
            }
            for (BaseSaveData data : save.getChatData()) {
                if (data instanceof UserChoiceSaveData) {
                    UserChoiceSaveData choiceData = (UserChoiceSaveData) data;
                    // If two saves record the same node id, the one iterated later wins, and
                    // HashMap iteration order is not defined.
                    choiceMap.put(choiceData.getMessageNodeId(), choiceData.getOptionIndex());
                }
            }
        }
        return choiceMap;
    }

    public static File getSaveFile(int npcID) {
        // The file name is the NPC id followed by the digest of the app identifier, so saves from
        // another identifier are never picked up.
        return new File(savePath, npcID + Digests.digest(AppInfo.getIdentifier()));
    }

    public static String getSavePath(int npcID) {
        return savePath + npcID + Digests.digest(AppInfo.getIdentifier());
    }

    public SaveDataManager setArchive(ArchiveEntity archive) {
        this.archive = archive;
        return this;
    }

    /**
     * Returns null when the file is absent or unreadable; only a parsed save updates the cache,
     * the loaded flag and lastStoryId.
     */
    SaveData loadSaveData(int npcID) {
        SaveData saveData = null;
        File saveFile = getSaveFile(npcID);
        BuglyLog.e("loadSaveData", " loadSaveData 存档路径为 " + saveFile.getAbsolutePath());
        if (saveFile.exists()) {
            // A file that cannot be read or parsed is deleted and the exception is reported, so
            // the next load sees no save instead of failing again.
            try {
                String result = FileIo.readString(new FileInputStream(saveFile));
                saveData = Deserializer.getBaseChatSaveGson().fromJson(result, SaveData.class);
            } catch (Exception e) {
                // 数据文件异常，删除
                FileUtil.deleteFile(saveFile);
                BuglyLog.e("loadSaveData", "存档解析失败 已删除本地存档");
                CrashReport.postCatchedException(e);
            }
        }
        if (saveData != null) {
            saveDataMap.put(npcID, saveData);
            loaded = true;
            lastStoryId = saveData.getStoryId();
        }
        return saveData;
    }

    /**
     * Replays the archived choices along the script graph from the first NPC's start node,
     * grouping every visited message by the NPC that sends it. It then writes one save per NPC and
     * finally drops the archive. It throws only when the first NPC has no entry in the script's
     * NPC list.
     */
    public void convertArchiveToSaves() throws Exception {
        if (archive == null) {
            return;
        }
        // A node list string exactly two characters long means there is nothing to convert, so the
        // archive is dropped without writing.
        if (archive.getNodeListString().length() == 2) {
            this.archive = null;
            return;
        }
        ScriptDataEntity scriptData = StoryDataManager.getInstance().scriptData;
        // An archive from another story cannot be replayed against this script, so it is
        // discarded.
        if (scriptData.getStoryID() != archive.getStoryId()) {
            this.archive = null;
            return;
        }
        String firstNodeId = null;
        for (NPCItemEntity npcItemEntity : scriptData.getNpcItemEntityList()) {
            // The start node is taken from the script entry whose id matches the first NPC in the
            // manager's current NPC list.
            if (npcItemEntity.getNpcId() == StoryDataManager.getInstance().getNpcItemList().get(0).getNpcId()) {
                firstNodeId = npcItemEntity.getNode();
                break;
            }
        }
        if (firstNodeId == null) {
            throw new Exception("message first node not found");
        }
        HashMap<Integer, List<BaseSaveData>> saveDataHashMap = new HashMap<>();
        String messageNodeId = firstNodeId;
        // The walk ends after the last archived choice is recorded; for example, with 2 entries in
        // the choice map, messages after the second choice node are not saved.
        int choiceCount = archive.getChoiceMap().keySet().size();
        int processChoiceCount = 0;
        while (true) {
            if (processChoiceCount == choiceCount) {
                break;
            }
            BaseSaveData saveData;
            BaseScriptMessage message = scriptData.getStoryData().get(messageNodeId);
            // A missing node id, such as the end of a branch, also stops the walk.
            if (message == null) {
                break;
            }
            // At a choice node, the archived option index decides which option's next message id
            // the walk follows.
            if (message.getType() == MessageType.CHOICE_TEXT) {
                saveData = new UserChoiceSaveData();
                ((UserChoiceSaveData) saveData).setOptionIndex(archive.getChoiceMap().get(messageNodeId));
                saveData.setMessageNodeId(messageNodeId);
                messageNodeId = ((ChoiceMessageEntity) message).getChoiceList().get(((UserChoiceSaveData) saveData).getOptionIndex()).getNextMessageID();
                // The player's pick is stored as a user text record, not as a choice record.
                saveData.setType(MessageType.USER_TEXT);
                processChoiceCount++;
            } else {
                saveData = new ChatSave();
                saveData.setMessageNodeId(messageNodeId);
                messageNodeId = message.getNextMessageNodeId();
                saveData.setType(message.getType());
            }
            // Every converted record is tagged Simplified Chinese regardless of the script.
            saveData.setLanguage(Language.ZH_CN);
            if (!saveDataHashMap.containsKey(message.getNpcId())) {
                saveDataHashMap.put(message.getNpcId(), new ArrayList<>());
            }
            // Timeline nodes passed on the way are also registered in the story's activity
            // archive.
            if (message.getType() == MessageType.SYSTEM_TIMELINE) {
                StoryDataManager.getInstance().addActivityNode(message.getNpcId(), message.getMessageNodeId());
            }
            saveDataHashMap.get(message.getNpcId()).add(saveData);
        }
        // Each NPC gets a fresh save with the archive's story id and an empty offline list,
        // replacing any existing file for that NPC.
        for (Map.Entry<Integer, List<BaseSaveData>> entry : saveDataHashMap.entrySet()) {
            SaveData saveData = new SaveData();
            saveData.saveChatData(entry.getValue());
            saveData.setStoryId(archive.getStoryId());
            saveData.setOfflineChatData(new ArrayList<>());
            writeSaveData(entry.getKey(), saveData);
        }
        this.archive = null;
    }


    /**
     * Returns false when serialization yields empty text or the write fails; only a successful
     * write replaces the cached entry.
     */
    public boolean writeSaveData(int npcId, SaveData saveData) {
        String saveDataJson = Gsons.toJson(saveData);
        if (TextUtils.isEmpty(saveDataJson)) {
            Throwable throwable = new Throwable("SaveDataManager#save saveDataJson == null");
            CrashReport.postCatchedException(throwable);
            return false;
        }
        // The save directory is created on first write because the file write targets a path
        // inside it.
        File file = new File(savePath);
        if (!file.exists()) {
            Files.makeDirs(savePath);
        }
        boolean res = FileIo.writeString(getSavePath(npcId), saveDataJson);
        if (res) {
            saveDataMap.put(npcId, saveData);
        }
        return res;
    }

    public HashMap<String, Integer> getChoiceMap() {
        // Rebuilt from the cached saves on every call, so it reflects saves written since the last
        // call.
        return buildChoiceMap(new ArrayList<>(this.saveDataMap.values()));
    }

    public void deleteAllSaves() {
        // Only files of NPCs in the current script's NPC list are deleted; the cache is cleared
        // and the loaded flag reset either way.
        for (int i = 0; i < StoryDataManager.getInstance().npcItemList.size(); i++) {
            Files.deleteFiles(getSaveFile(StoryDataManager.getInstance().npcItemList.get(i).getNpcId()));
        }
        saveDataMap.clear();
        loaded = false;
    }

    public HashMap<Integer, SaveData> getSaveDataMap() {
        // Returns the live map, so changes by the caller alter this manager's cache.
        return saveDataMap;
    }

    public void deleteSave(int npcID) {
        Files.deleteFiles(getSaveFile(npcID));
        saveDataMap.remove(npcID);
    }

    public ArchiveEntity getArchive() {
        return archive;
    }

    public int getLastStoryId() {
        return lastStoryId;
    }

    public boolean isLoaded() {
        return loaded;
    }
}
