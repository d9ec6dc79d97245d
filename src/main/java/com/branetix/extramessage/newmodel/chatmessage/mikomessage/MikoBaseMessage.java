/*
 * Empty abstract base that groups chat message classes such as MikoTextMessage under
 * BaseChatMessage.
 */
package com.branetix.extramessage.newmodel.chatmessage.mikomessage;

import com.branetix.extramessage.newmodel.chatmessage.base.BaseChatMessage;

public abstract class MikoBaseMessage extends BaseChatMessage {

}
