/*
 * Stores a chat message's text for each language in a map and tags itself with the MIKO_TEXT type
 * when constructed. A lookup by language falls back to the simplified-Chinese entry when the
 * requested language has no text. The map can be swapped out whole, and it is shared with the
 * caller rather than copied.
 */
package com.branetix.extramessage.newmodel.chatmessage.mikomessage;

import android.text.TextUtils;

import com.branetix.extramessage.newmodel.IMessage;

import java.util.HashMap;

public class MikoTextMessage extends MikoBaseMessage {

    /**
     * 文本信息的最终内容
     */
    private HashMap<IMessage.Language, String> contents;

    private long inputTime;

    public MikoTextMessage() {
        if (contents == null) {
            contents = new HashMap<>();
        }
        setType(IMessage.MessageType.MIKO_TEXT);
    }

    /**
     * Starts from an empty string but replaces it with the map lookup, which gives null for a
     * missing key. If the result is empty and a ZH_CN entry exists, that entry is used instead. So
     * with the map {ZH_CN: "hi"}, any language without its own text yields "hi". A map that lacks
     * both keys yields null, and only a null map yields "".
     */
    @Override
    public String getContents(IMessage.Language lang) {
        String content = "";
        if (checkContentsMapValided()) {
            content = contents.get(lang);
        }
        if (
            // 没有对应的翻译或者
                TextUtils.isEmpty(content)
                        &&
                        // 有中文，默认显示中文.注意：如果是要新增只有其他语言文本的类型就要注意这个地方， 否则显示获取不到
                        checkContentsMapValided() && contents.containsKey(IMessage.Language.ZH_CN)) {
            content = contents.get(IMessage.Language.ZH_CN);
        }
        return content;
    }

    /**
     * Overwrites any earlier text for the same language, and does nothing once
     * setContents(HashMap) has set the map to null.
     */
    @Override
    public void setContents(IMessage.Language lang, String content) {
        if (checkContentsMapValided()) {
            contents.put(lang, content);
        }
    }

    public long getInputTime() {
        return inputTime;
    }

    public void setInputTime(long inputTime) {
        this.inputTime = inputTime;
    }

    /**
     * Returns the live map, so a caller's edits change this message directly.
     */
    public HashMap<IMessage.Language, String> getContents() {
        return contents;
    }

    /**
     * Keeps the given map itself, not a copy. Passing null makes getContents return "" and makes
     * setContents(lang, content) a no-op.
     */
    public void setContents(HashMap<IMessage.Language, String> contents) {
        this.contents = contents;
    }

    private boolean checkContentsMapValided() {
        return null != contents;
    }
}
