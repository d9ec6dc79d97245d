package com.branetix.extramessage.newmodel.chatmessage.mikomessage;

import android.text.TextUtils;

import com.branetix.extramessage.newmodel.IMessage;

import java.util.HashMap;

/**
 * Photo message of type MIKO_PHOTO: the id of the photo Miko sends, with an optional caption per
 * language.
 */
public class MikoPhotoMessage extends MikoBaseMessage {

    private String photoid;

    private HashMap<IMessage.Language, String> contents;

    public MikoPhotoMessage() {
        if (contents == null) {
            contents = new HashMap<>();
        }
        setType(IMessage.MessageType.MIKO_PHOTO);
    }

    public String getPhotoid() {
        return photoid;
    }

    /**
     * A missing or empty language falls back to ZH_CN, as in MikoTextMessage.
     */
    @Override
    public String getContents(IMessage.Language lang) {
        String content = contents.get(lang);
        if (TextUtils.isEmpty(content) && contents.containsKey(IMessage.Language.ZH_CN)) {
            content = contents.get(IMessage.Language.ZH_CN);
        }
        return content;
    }

    @Override
    public void setContents(IMessage.Language lang, String content) {
        contents.put(lang, content);
    }
}
