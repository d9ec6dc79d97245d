/*
 * Keeps DefaultItemAnimator's add, remove and move animations and turns off only its change
 * animations.
 */
package com.branetix.extramessage.chat;

import android.support.v7.widget.DefaultItemAnimator;

/**
 * 聊天列表的条目动画：新消息淡入；条目内容改变（玩家选项填入占位气泡）时不做交叉淡化，直接换上
 */
public class ChatItemAnimator extends DefaultItemAnimator {

    public ChatItemAnimator() {
        setSupportsChangeAnimations(false);
    }
}
