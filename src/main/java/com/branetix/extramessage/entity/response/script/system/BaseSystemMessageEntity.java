package com.branetix.extramessage.entity.response.script.system;

import com.branetix.extramessage.entity.response.script.BaseScriptMessage;

/**
 * 最上面的系统提示
 */
public abstract class BaseSystemMessageEntity extends BaseScriptMessage {
}
