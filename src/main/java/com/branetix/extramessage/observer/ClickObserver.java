/*
 * Implemented by listeners that ClickObservable.notifyClick calls on each click.
 */
package com.branetix.extramessage.observer;

/**
 * 聊天消息或头像被点击时得到通知的观察者
 */
public interface ClickObserver {

    void onClick();
}
