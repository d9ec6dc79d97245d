/*
 * Concrete save record with no fields beyond the common ones in BaseChatSaveData.
 */
package com.branetix.extramessage.newmodel.savedata.chatsave;

/**
 * 非选项数据保存
 */
public class ChatSave extends BaseChatSaveData {

    public ChatSave() {
        super();
    }
}
