/*
 * Gives game messages a per-language text map with the same lookup rule as ChoiceTextModel: the
 * requested language first, then ZH_CN when that text is null or empty.
 */
package com.branetix.extramessage.newmodel.chatmessage.gamemessage;

import android.text.TextUtils;

import com.branetix.extramessage.newmodel.chatmessage.base.BaseChatMessage;

import java.util.HashMap;

public abstract class GameBaseMessage extends BaseChatMessage {

    private HashMap<Language, String> contents;
    public GameBaseMessage() {
        if (null == contents) {
            contents = new HashMap<>();
        }
    }

    @Override
    public String getContents(Language language) {
        // Starting at "" means a null map returns "", while a missing language with no ZH_CN entry
        // returns null.
        String content = "";
        if(checkContentsMapValided()){
            content = contents.get(language);
        }
        //没有该语言 的时候 会默认为中文
        if(TextUtils.isEmpty(content)){
            if(checkContentsMapValided() && contents.containsKey(Language.ZH_CN)){
                content = contents.get(Language.ZH_CN);
            }
        }
        return content ;    }

    @Override
    public void setContents(Language language, String content) {
        if(checkContentsMapValided()){
            contents.put(language, content);
        }
    }
    private boolean checkContentsMapValided(){
        return null != contents;
    }

    public HashMap<Language, String> getContents() {
        return contents;
    }

    /**
     * Replaces the live map; passing null makes later setContents(Language, String) calls do
     * nothing.
     */
    public void setContents(HashMap<Language, String> contents) {
        this.contents = contents;
    }
}
