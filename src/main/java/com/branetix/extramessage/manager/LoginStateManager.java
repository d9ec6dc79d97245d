/*
 * Thin facade over login state: init hands the token check to SessionManager, and clearLoginState
 * logs the stored user out through GameManager.
 */
package com.branetix.extramessage.manager;

/**
 * 登录状态：进入游戏时验证已登录账号的令牌，令牌失效时退出登录
 */
public enum LoginStateManager {
    INSTANCE;

    /**
     * 已登录时向服务器验证令牌；账号在别处登录或令牌过期时，会收到 CallTokenInvalidedEvent
     */
    public void init() {
        SessionManager.INSTANCE.checkMultiDeviceLogin();
    }

    /**
     * 令牌失效：丢掉令牌，玩家成为未登录
     */
    public void clearLoginState() {
        GameManager.INSTANCE.getUserInfo().loginOut();
    }
}
