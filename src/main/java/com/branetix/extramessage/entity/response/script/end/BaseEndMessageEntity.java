package com.branetix.extramessage.entity.response.script.end;

import com.branetix.extramessage.entity.response.script.BaseScriptMessage;

/**
 * 末尾消息
 */
public abstract class BaseEndMessageEntity extends BaseScriptMessage {
}
