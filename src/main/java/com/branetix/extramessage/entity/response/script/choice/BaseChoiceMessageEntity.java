package com.branetix.extramessage.entity.response.script.choice;

import com.branetix.extramessage.entity.response.script.BaseScriptMessage;

/**
 * 本类为对话的父类，暂且只有选择对话类型
 */
public abstract class BaseChoiceMessageEntity extends BaseScriptMessage {
}
