/*
 * Empty abstract base that groups user-side chat messages such as UserTextMessage under
 * BaseChatMessage.
 */
package com.branetix.extramessage.newmodel.chatmessage.usermessage;

import com.branetix.extramessage.newmodel.chatmessage.base.BaseChatMessage;

public abstract class UserBaseMessage extends BaseChatMessage {

}
