/*
 * Adds profile helpers to ApiKeyProvider: Miko's avatar as a resource URL and an unlock check.
 */
package com.branetix.extramessage.define;

import com.branetix.extramessage.base.EXmsgApp;

/**
 * 资料页用到的状态，即ApiKeyProvider的屏幕尺寸与动态权限；Miko的头像以地址给出。
 */
public class AppState extends ApiKeyProvider {

    /**
     * Miko头像（ApiKeyProvider.mikoAvatar）的资源地址
     */
    public static String avatarUrl = "android.resource://" + EXmsgApp.getAppContext().getPackageName()
            + "/" + mikoAvatar;

    /**
     * 资料页是否已向玩家开放（能看动态）
     */
    public static boolean isProfileUnlocked() {
        // Delegates to canReadMoment, so the profile opens exactly when Miko has appeared.
        return canReadMoment();
    }
}
