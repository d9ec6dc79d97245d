/*
 * Stores one choice: its text per language in a HashMap and its nextid. Reads fall back to ZH_CN
 * when the requested language has no text.
 */
package com.branetix.extramessage.newmodel.chatmessage.choice;

import android.text.TextUtils;

import com.branetix.extramessage.newmodel.IMessage;

import java.io.Serializable;
import java.util.HashMap;

public class ChoiceTextModel implements Serializable {

    private HashMap<IMessage.Language, String> contents;
    private String nextid;

    public ChoiceTextModel() {
        if (null == contents) {
            contents = new HashMap<>();
        }
    }
    public String getContents(IMessage.Language language) {
        // Trace: with only ZH_CN mapped, asking for EN gets null from the map, which counts as
        // empty, so the ZH_CN text is returned. An empty map gives null, and a null map gives "".
        String content = "";
        if(checkContentsMapValided()){
            content = contents.get(language);
        }
        //没有该语言 的时候 会默认为中文
        if(TextUtils.isEmpty(content)){
            if(checkContentsMapValided() && contents.containsKey(IMessage.Language.ZH_CN)){
                content = contents.get(IMessage.Language.ZH_CN);
            }
        }
        return content ;
    }

    public void setContents(IMessage.Language language, String content) {
        // If setContents(HashMap) stored null, writes are skipped silently.
        if(checkContentsMapValided()){
            contents.put(language, content);
        }
    }

    public String getNextid() {
        return nextid;
    }

    public void setNextid(String nextid) {
        this.nextid = nextid;
    }

    private boolean checkContentsMapValided(){
        return null != contents;
    }

    public HashMap<IMessage.Language, String> getContents() {
        return contents;
    }

    public void setContents(HashMap<IMessage.Language, String> contents) {
        this.contents = contents;
    }
}
