/*
 * Defines the shared contract for story chat messages: each has a type, an id, a nextid, text per
 * language and a display time. MessageType ties each type to the concrete class that models it,
 * along with a string tag and a number. Language gives each supported language a fixed index.
 * Implementations decide how text is stored per language and what happens when a language is
 * missing.
 */
package com.branetix.extramessage.newmodel;

import com.branetix.extramessage.newmodel.chatmessage.base.BaseChatMessage;
import com.branetix.extramessage.newmodel.chatmessage.choice.ChoiceTextMessage;
import com.branetix.extramessage.newmodel.chatmessage.gamemessage.GameMessageImpl;
import com.branetix.extramessage.newmodel.chatmessage.mikomessage.MikoPhotoMessage;
import com.branetix.extramessage.newmodel.chatmessage.mikomessage.MikoTextMessage;
import com.branetix.extramessage.newmodel.chatmessage.systemmessage.SystemStatusTipsMessage;
import com.branetix.extramessage.newmodel.chatmessage.systemmessage.SystemTimeTipsMessage;
import com.branetix.extramessage.newmodel.chatmessage.systemmessage.SystemTimelineMessage;
import com.branetix.extramessage.newmodel.chatmessage.usermessage.UserTextMessage;

public interface IMessage {

    /**
     * Each language's index equals its declaration position, from 0 for ZH_CN through 4 for JP.
     */
    enum Language {
        ZH_CN(0),ZH_HK(1),EN(2), KR(3), JP(4);

        private final int index;
        Language(int index){
            this.index = index;
        }
        public int getLanguageIndex(){
            return index;
        }
    }

    enum MessageType {
        MIKO_TEXT(MikoTextMessage.class, "MIKO_TEXT", 0),
        MIKO_PHOTO(MikoPhotoMessage.class, "MIKO_PHOTO",1),
        USER_TEXT(UserTextMessage.class, "USER_TEXT",2),
        CHOICE_TEXT(ChoiceTextMessage.class, "CHOICE_TEXT",3),
        SYSTEM_TIMELINE(SystemTimelineMessage.class, "SYSTEM_TIMELINE",4),
        SYSTEM_TIME_TIPS(SystemTimeTipsMessage.class, "SYSTEM_TIME_TIPS",5),
        SYSTEM_STATUS_TIPS(SystemStatusTipsMessage.class, "SYSTEM_STATUS_TIPS",6),
        GAME_HE(GameMessageImpl.class, "GAME_HE",7),
        GAME_BE(GameMessageImpl.class, "GAME_BE",8),
        GAME_END(GameMessageImpl.class, "GAME_END",9),
        GAME_CAST(GameMessageImpl.class, "GAME_CAST",10)
        ;

        /**
         * All four GAME_ types share GameMessageImpl, so the class alone cannot tell them apart;
         * getType() on the instance must be read instead.
         */
        public final Class<? extends BaseChatMessage> MESSAGE_CLASS;
        /**
         * TAG spells the constant's own name and TAG_NUMBER its declaration position, so GAME_CAST
         * has tag "GAME_CAST" and number 10.
         */
        public final String TAG;
        public final int TAG_NUMBER;

        MessageType(Class<? extends BaseChatMessage> messageClass, String tag, int number) {
            MESSAGE_CLASS = messageClass;
            TAG = tag;
            TAG_NUMBER = number;
        }
    }
    MessageType getType();

    String getId();

    void setId(String id);

    String getNextid();

    void setNextid(String nextid);

    String getContents(Language language);

    void setContents(Language language, String content);

    long getDisPlayTime();

    void setDisPlayTime(long disPlayTime);
}
