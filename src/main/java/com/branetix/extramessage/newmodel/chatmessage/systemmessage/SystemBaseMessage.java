/*
 * Per-language text storage shared by the system message types, whose subclasses only set their
 * message type. A lookup falls back to the simplified-Chinese text when the requested language has
 * none.
 */
package com.branetix.extramessage.newmodel.chatmessage.systemmessage;

import android.text.TextUtils;

import com.branetix.extramessage.newmodel.IMessage;
import com.branetix.extramessage.newmodel.chatmessage.base.BaseChatMessage;

import java.util.HashMap;

public abstract class SystemBaseMessage extends BaseChatMessage {

    /**
     * 文本信息的最终内容
     */
    private HashMap<IMessage.Language, String> contents;

    public SystemBaseMessage() {
        if (contents == null) {
            contents = new HashMap<>();
        }
    }

    /**
     * The fallback step calls containsKey without a null check. This is sound because contents is
     * private, is built in the constructor and has no setter, so it stays non-null. A language
     * with no entry, when there is also no ZH_CN entry, returns null.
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
                        contents.containsKey(IMessage.Language.ZH_CN)) {
            content = contents.get(IMessage.Language.ZH_CN);
        }
        return content;
    }

    /**
     * Replaces any earlier text stored for the same language.
     */
    @Override
    public void setContents(IMessage.Language lang, String content) {
        if (checkContentsMapValided()) {
            contents.put(lang, content);
        }
    }

    private boolean checkContentsMapValided() {
        return null != contents;
    }
}
