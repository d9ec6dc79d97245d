/*
 * Every kind of script message, each bound to the entity class that parses it, the string tag
 * found in the JSON "type" field, and a number. The @SerializedName values let Gson read an enum
 * field straight from that string, while TAG drives the manual lookup in Deserializer, so the two
 * must stay equal.
 */
package com.branetix.extramessage.entity.response.script;

import com.google.gson.annotations.SerializedName;
import com.branetix.extramessage.entity.response.script.choice.ChoiceMessageEntity;
import com.branetix.extramessage.entity.response.script.end.EndMessageEntity;
import com.branetix.extramessage.entity.response.script.role.RolePhotoMessageEntity;
import com.branetix.extramessage.entity.response.script.role.RoleTextMessageEntity;
import com.branetix.extramessage.entity.response.script.system.SystemActivityMessageEntity;
import com.branetix.extramessage.entity.response.script.system.SystemTipMessageEntity;
import com.branetix.extramessage.entity.response.script.user.UserTextMessageEntity;

public enum MessageType {

    @SerializedName("miko_text")
    ROLE_TEXT(RoleTextMessageEntity.class, "miko_text", 0),
    @SerializedName("miko_photo")
    ROLE_PHOTO(RolePhotoMessageEntity.class, "miko_photo", 1),
    @SerializedName("user_text")
    USER_TEXT(UserTextMessageEntity.class, "user_text", 2),
    @SerializedName("choice_text")
    CHOICE_TEXT(ChoiceMessageEntity.class, "choice_text", 3),
    @SerializedName("system_timeline")
    SYSTEM_TIMELINE(SystemActivityMessageEntity.class, "system_timeline", 4),
    @SerializedName("system_time_tips")
    SYSTEM_TIME_TIPS(SystemTipMessageEntity.class, "system_time_tips", 5),
    /**
     * Shares its entity class with SYSTEM_TIME_TIPS; only the tag and the number tell them apart.
     */
    @SerializedName("system_status_tips")
    SYSTEM_STATUS_TIPS(SystemTipMessageEntity.class, "system_status_tips", 6),
    @SerializedName("game_he")
    GAME_HE(EndMessageEntity.class, "game_he", 7),
    /**
     * GAME_HE and GAME_BE also share one class.
     */
    @SerializedName("game_be")
    GAME_BE(EndMessageEntity.class, "game_be",8),

    /**
     * The numbers jump from 8 to 11 here; the embedded types reuse the role text and photo classes
     * under the shorter tags "text" and "photo".
     */
    @SerializedName("text")
    EMBEDDED_ROLE_TEXT(RoleTextMessageEntity.class, "text",11),
    @SerializedName("photo")
    EMBEDDED_ROLE_PHOTO(RolePhotoMessageEntity.class, "photo", 12);

    /**
     * 此枚举对应的消息实体类
     */
    public final Class<? extends BaseScriptMessage> MESSAGE_CLASS;
    /**
     * 此枚举的tag，用于判定与json的type属性关联性
     */
    public final String TAG;
    /**
     * 此枚举绑定的type的数字标识
     */
    public final int TAG_NUMBER;

    MessageType(Class<? extends BaseScriptMessage> messageClass, String tag, int index) {
        MESSAGE_CLASS = messageClass;
        TAG = tag;
        TAG_NUMBER = index;
    }

}
