/*
 * Shared parent for user message types; it adds nothing to BaseScriptMessage.
 */
package com.branetix.extramessage.entity.response.script.user;

import com.branetix.extramessage.entity.response.script.BaseScriptMessage;

public abstract class BaseUserMessageEntity extends BaseScriptMessage {
}
