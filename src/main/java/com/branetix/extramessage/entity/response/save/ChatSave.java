/*
 * Plain save record, built by the save deserializer for every recognised type but user_text.
 */
package com.branetix.extramessage.entity.response.save;

public class ChatSave extends BaseSaveData {
}
