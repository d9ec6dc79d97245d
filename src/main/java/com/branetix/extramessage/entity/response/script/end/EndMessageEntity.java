package com.branetix.extramessage.entity.response.script.end;

/**
 * 小对话末尾消息
 */
public class EndMessageEntity extends BaseEndMessageEntity {

}
