/*
 * Declares one method, initTitleBar, with no arguments and no result; the implementing screen
 * supplies its body.
 */
package com.branetix.extramessage.listener;

/**
 * 带标题栏的游戏页面的回调（ChatActivity 实现）
 */
public interface TitleBarListener {
    void initTitleBar();
}
