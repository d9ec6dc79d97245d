/*
 * Has one method, so an anonymous class or a lambda can implement it.
 */
package com.branetix.extramessage.base.interfaces;

/**
 * 开关状态改变的监听：ToggleImageView / ToggleTextview 被点击切换后，收到新的状态
 */
public interface BooleanChangeListener {
    void onChanged(boolean flag);
}
