/*
 * Builds Gson instances that turn polymorphic JSON into the right Java class by reading each
 * object's "type" string. The string is matched against the TAG of each MessageType. Script
 * messages are then parsed as that type's MESSAGE_CLASS, and save records as UserChoiceSaveData
 * for user_text or ChatSave otherwise. An unknown or empty type is logged through BuglyLog and
 * yields null in place of the object.
 */
package com.branetix.extramessage.entity.response.script;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.branetix.extramessage.entity.response.save.BaseSaveData;
import com.branetix.extramessage.entity.response.save.ChatSave;
import com.branetix.extramessage.entity.response.save.UserChoiceSaveData;
import com.tencent.bugly.crashreport.BuglyLog;

import io.galvafen.utils.util.gson.Gsons;

import java.lang.reflect.Type;

public class Deserializer {
    public static BaseChatMessageTypeAdapter getBaseChatMessageGsonTypeAdapter() {
        return new BaseChatMessageTypeAdapter();
    }

    /**
     * Returns a new Gson on every call, with the save adapter registered for BaseSaveData, so the
     * lists in SaveData are decoded element by element into subclasses.
     */
    public static Gson getBaseChatSaveGson() {
        return new GsonBuilder().registerTypeAdapter(BaseSaveData.class, Deserializer.getBaseChatSaveGsonTypeAdapter()).create();
    }

    public static BaseChatSaveTypeAdapter getBaseChatSaveGsonTypeAdapter() {
        return new BaseChatSaveTypeAdapter();
    }

    /**
     * Same approach for BaseScriptMessage, which covers the values of the story_data map in
     * ScriptDataEntity.
     */
    public static Gson getBaseScriptMessageGSON() {
        return new GsonBuilder().registerTypeAdapter(BaseScriptMessage.class, Deserializer.getBaseChatMessageGsonTypeAdapter()).create();
    }

    public static Class<? extends BaseScriptMessage> getMessageClassFromJsonString(String msgType) {
        MessageType messageType = getMessageTypeFromJsonString(msgType);
        if (messageType == null) return null;
        return messageType.MESSAGE_CLASS;
    }

    /**
     * Scans every MessageType and returns the first whose TAG equals the string exactly, case
     * included; null or empty input returns null. Example: "miko_photo" gives ROLE_PHOTO, and
     * "Miko_Photo" gives null.
     */
    public static MessageType getMessageTypeFromJsonString(String msgType) {
        if (TextUtils.isEmpty(msgType)) return null;

        for (MessageType messageType : MessageType.values()) {
            if (TextUtils.equals(msgType, messageType.TAG)) {
                return messageType;
            }
        }
        return null;
    }

    private static class BaseChatMessageTypeAdapter implements JsonDeserializer<BaseScriptMessage> {
        @Override
        public BaseScriptMessage deserialize(JsonElement json, Type typeofT, JsonDeserializationContext context) {
            String jsonString = json.toString();
            String msgType = null;
            // The "type" member must exist; an explicit JSON null leaves msgType null, which is
            // logged and returns null.
            if (!json.getAsJsonObject().get("type").isJsonNull()) {
                msgType = json.getAsJsonObject().get("type").getAsString();
            }
            MessageType messageType = getMessageTypeFromJsonString(msgType);
            if (messageType == null) {
                BuglyLog.e("BaseChatMessageTypeAdapter", jsonString);
                BuglyLog.e("BaseChatMessageTypeAdapter", msgType + "msgType为空");
                return null;
            } else {
                // Re-parses the raw JSON text as the concrete class; for example, "choice_text"
                // becomes ChoiceMessageEntity.
                return Gsons.fromJson(jsonString, getMessageClassFromJsonString(msgType));
            }
        }
    }

    private static class BaseChatSaveTypeAdapter implements JsonDeserializer<BaseSaveData> {
        @Override
        public BaseSaveData deserialize(JsonElement json, Type typeofT, JsonDeserializationContext context) {
            String jsonString = json.toString();
            // Here "type" must be present and non-null, because getAsString is called with no null
            // check.
            String msgType = json.getAsJsonObject().get("type").getAsString();
            MessageType messageType = getMessageTypeFromJsonString(msgType);
            if (messageType == null) {
                BuglyLog.e("BaseChatSaveTypeAdapter", jsonString);
                BuglyLog.e("BaseChatSaveTypeAdapter", msgType + "msgType为空");
                return null;
            } else {
                // Only USER_TEXT maps to UserChoiceSaveData; "choice_text" and "miko_text" both
                // become ChatSave.
                Class<? extends BaseSaveData> saveClazz = MessageType.USER_TEXT == messageType ?
                        UserChoiceSaveData.class : ChatSave.class;
                return Gsons.fromJson(jsonString, saveClazz);
            }
        }
    }
}
