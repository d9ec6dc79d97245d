/*
 * Reads and writes the save files kept in the octonary directory. These are the JSON SaveData file
 * and the older begin, played and photo files, whose File objects are handed out here. read()
 * parses the SaveData file with a Gson that rebuilds each chat entry as its concrete subclass,
 * checks it with isValidSaveData, and only then keeps it as the in-memory copy. write and delete
 * update that copy together with the file, so getSaveData reflects the last successful read, the
 * last write, or null after delete.
 */
package com.branetix.extramessage.manager;

import com.branetix.extramessage.base.EXmsgApp;
import com.branetix.extramessage.base.StreamTextReader;
import com.branetix.extramessage.model.savedata.BeginData;
import com.branetix.extramessage.model.savedata.PhotoSaveData;
import com.branetix.extramessage.model.savedata.PlayedSaveData;
import com.branetix.extramessage.newmodel.IMessage;
import com.branetix.extramessage.newmodel.savedata.BaseSaveModel;
import com.branetix.extramessage.newmodel.savedata.SaveData;
import com.branetix.extramessage.newmodel.savedata.chatsave.BaseChatSaveData;
import com.branetix.extramessage.newmodel.savedata.chatsave.ChatSave;
import com.branetix.extramessage.newmodel.savedata.chatsave.UserChoiceSave;
import com.branetix.extramessage.util.GsonUtil;
import com.branetix.extramessage.util.Logger;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.io.File;
import java.io.FileInputStream;

/**
 * 存档：新存档文件 (SaveData) 与旧版的 begin / played / photo 存档文件，都在存档目录下
 */
public class SaveDataStore {

    private static final String SAVE_FILE = "save_data";
    private static final String BEGIN_FILE = "begin_data";
    private static final String PLAYED_FILE = "played_data";
    private static final String PHOTO_FILE = "photo_data";

    /**
     * 读存档时，按条目的类型还原：USER_TEXT 是玩家的选择，其余是普通消息
     */
    private static final Gson READER = new GsonBuilder()
            .registerTypeAdapter(BaseChatSaveData.class, (JsonDeserializer<BaseChatSaveData>) (json, typeOfT, context) -> {
                // A missing "type" field counts as a plain message rather than an error.
                JsonElement type = json.getAsJsonObject().get("type");
                boolean choice = type != null && IMessage.MessageType.USER_TEXT.name().equals(type.getAsString());
                // The concrete subclass is passed to context.deserialize. Asking for
                // BaseChatSaveData again would route back into this same adapter.
                return context.deserialize(json, choice ? UserChoiceSave.class : ChatSave.class);
            })
            .create();

    private SaveData saveData;

    /**
     * 存档的回调
     */
    public interface SaveListener {
        void onSaveSuccess();

        void onSaveFailed();
    }

    private static File getFile(String name) {
        return new File(EXmsgApp.getInstance().getOctonaryDirPath(), name);
    }

    public static File getSaveDataFile() {
        return getFile(SAVE_FILE);
    }

    /**
     * 迁移后的新存档，即 getSaveDataFile()
     */
    public static File getNewSaveFile() {
        // Same file as getSaveDataFile.
        return getSaveDataFile();
    }

    public static File getBeginDataFile() {
        return getFile(BEGIN_FILE);
    }

    public static File getPlayedDataFile() {
        return getFile(PLAYED_FILE);
    }

    public static File getPhotoDataFile() {
        return getFile(PHOTO_FILE);
    }

    /**
     * 存档内容是否可用：存在，且带有它所需的内容
     */
    public boolean isValidSaveData(BaseSaveModel data) {
        // A null argument fails every instanceof test and ends in false, which is how read()
        // rejects a file that failed to parse.
        if (data instanceof BeginData) {
            return ((BeginData) data).getStoryid() != null;
        }
        if (data instanceof PlayedSaveData) {
            return ((PlayedSaveData) data).getPlayedMap() != null;
        }
        if (data instanceof PhotoSaveData) {
            return ((PhotoSaveData) data).getPhotosMap() != null;
        }
        if (data instanceof SaveData) {
            return ((SaveData) data).getStoryid() != null && ((SaveData) data).getChat() != null;
        }
        return false;
    }

    public SaveData getSaveData() {
        return saveData;
    }

    public void setSaveData(SaveData saveData) {
        this.saveData = saveData;
    }

    /**
     * 读入存档文件；没有文件时为 null
     *
     * @throws IllegalStateException 文件存在但读不出可用的存档
     */
    public SaveData read() {
        File file = getSaveDataFile();
        if (!file.exists()) {
            return null;
        }
        SaveData data = null;
        try {
            // Any read or parse error is only logged; data stays null and is rejected by the
            // validity check below.
            data = READER.fromJson(StreamTextReader.readString(new FileInputStream(file)), SaveData.class);
        } catch (Exception e) {
            Logger.getInstance().error(e);
        }
        if (!isValidSaveData(data)) {
            // An existing but unusable file is an error, while a missing file returned null above.
            throw new IllegalStateException("bad save file " + file);
        }
        // The cache is replaced only after validation, so a rejected file leaves the previous
        // saveData in place.
        saveData = data;
        return data;
    }

    /**
     * 写入存档文件
     */
    public boolean write(SaveData data) {
        // The in-memory copy is updated before the write, so it holds the new data whatever
        // writeString returns.
        saveData = data;
        return StreamTextReader.writeString(getSaveDataFile(), GsonUtil.INSTANCE.toString(data));
    }

    /**
     * 删除存档文件
     */
    public void delete() {
        // The in-memory copy is cleared together with the file.
        saveData = null;
        getSaveDataFile().delete();
    }
}
