/*
 * Abstract parent for choice messages, adding nothing to BaseChatMessage.
 */
package com.branetix.extramessage.newmodel.chatmessage.choice;

import com.branetix.extramessage.newmodel.chatmessage.base.BaseChatMessage;

public abstract class ChoiceBaseMessage extends BaseChatMessage {

}
