/*
 * Contract for one saved chat record: its id, the time it was shown, its message type and its
 * language, each with a getter and a setter.
 */
package com.branetix.extramessage.newmodel.savedata;

import com.branetix.extramessage.newmodel.IMessage;

public interface IChatSave {

    String getId();

    void setId(String id);

    void setShowTime(long showTime);

    long getShowTime();

    IMessage.MessageType getType();

    void setType(IMessage.MessageType type);

    IMessage.Language getLanguage();

    void setLanguage(IMessage.Language language);
}
