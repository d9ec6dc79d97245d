package com.branetix.extramessage.entity.response.script.role;

import com.branetix.extramessage.entity.response.script.user.BaseUserMessageEntity;

/**
 * 每一个小对话中，主角扮演的角色的消息实体父类。
 * 因为目前主角能发说话和自拍的，所以这里有两个分类
 */
public abstract class BaseRoleMessageEntity extends BaseUserMessageEntity { }
