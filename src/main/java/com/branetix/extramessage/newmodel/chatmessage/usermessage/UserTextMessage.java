/*
 * A user's chat message, made of per-language text plus the id of the option the user chose, typed
 * USER_TEXT on construction. Unlike the other text messages it has no simplified-Chinese fallback.
 * It copies incoming maps into a map it owns instead of keeping the caller's.
 */
package com.branetix.extramessage.newmodel.chatmessage.usermessage;

import com.branetix.extramessage.newmodel.IMessage;

import java.util.HashMap;

public class UserTextMessage extends UserBaseMessage {

    /**
     * 文本信息的最终内容
     */
    private HashMap<IMessage.Language, String> contents;

    /**
     * 用户当前输入选项的id
     */
    private int optionid = -1;

    public UserTextMessage() {
        contents = new HashMap<>();
        setType(IMessage.MessageType.USER_TEXT);
    }

    /**
     * No fallback: a language with no entry returns null. The map is created here and only ever
     * refilled, so the "" branch is not reached.
     */
    @Override
    public String getContents(IMessage.Language lang) {
        return checkContentsMapValided() ? contents.get(lang) : "";
    }

    @Override
    public void setContents(IMessage.Language lang, String content) {
        if (checkContentsMapValided()) {
            contents.put(lang, content);
        }
    }

    /**
     * Clears and then copies, so later changes to the argument don't reach this message. A null
     * argument leaves the current text untouched.
     */
    public void setContents(HashMap<IMessage.Language, String> contents) {
        if (null != contents && checkContentsMapValided()) {
            this.contents.clear();
            this.contents.putAll(contents);
        }
    }

    /**
     * Returns -1 until setOptionid is called.
     */
    public int getOptionid() {
        return optionid;
    }

    public void setOptionid(int optionid) {
        this.optionid = optionid;
    }

    private boolean checkContentsMapValided() {
        return null != contents;
    }
}
