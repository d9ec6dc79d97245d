/*
 * Plain field holder that implements IChatSave and is shared by the choice and non-choice save
 * records. Every field starts null except showTime, which reads -1 until setShowTime is called, so
 * an unset time can be told apart from 0.
 */
package com.branetix.extramessage.newmodel.savedata.chatsave;

import com.branetix.extramessage.newmodel.IMessage;
import com.branetix.extramessage.newmodel.savedata.IChatSave;

public abstract class BaseChatSaveData implements IChatSave {

    private String id;

    private long showTime = -1;

    private IMessage.MessageType type;

    private IMessage.Language language;

    @Override
    public String getId() {
        return id;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    @Override
    public void setShowTime(long showTime) {
        this.showTime = showTime;
    }

    @Override
    public long getShowTime() {
        return showTime;
    }

    @Override
    public IMessage.MessageType getType() {
        return type;
    }

    @Override
    public void setType(IMessage.MessageType type) {
        this.type = type;
    }

    @Override
    public IMessage.Language getLanguage() {
        return language;
    }

    @Override
    public void setLanguage(IMessage.Language language) {
        this.language = language;
    }
}
