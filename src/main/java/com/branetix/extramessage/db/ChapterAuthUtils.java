/*
 * Derives a per-device password and uses it to unlock story chapters. The device's guest
 * identification is encrypted with NativeCipher and then MD5-hashed. checkAuth compares a supplied
 * string against that hash. On a match, the story found from a product id through DefineMapper is
 * moved from state 19 to state 20 in GameManager, and the change is then saved.
 */
package com.branetix.extramessage.db;

import android.text.TextUtils;

import com.branetix.exnative.NativeCipher;
import com.branetix.extramessage.define.DefineMapper;
import com.branetix.extramessage.manager.GameManager;
import com.branetix.extramessage.util.DeviceUtil;
import com.branetix.extramessage.util.Logger;
import com.branetix.extramessage.util.MD5Util;

/**
 * 游戏授权辅助工具
 */
public class ChapterAuthUtils {

    private static final String TAG = "ChapterAuthUtils";

    /**
     * 根据唯一识别码加密后，生成密码
     *
     * @return 密码
     */
    public static String auth() {
        // The password is recomputed on every call and depends only on the device identification,
        // so the same device always gets the same string. Nothing is cached.
        String deviceId = DeviceUtil.getGuestIdentification();
        String encodeId = NativeCipher.INSTANCE.encrypt(deviceId);
        return MD5Util.MD5(encodeId);
    }

    /**
     * 启动解锁进程
     *
     * @param productId 商品号
     */
    public static void authGame(String productId) {
        String storyid = DefineMapper.toStoryid(productId);
        authGameByStoryid(storyid);
    }

    /**
     * 启动解锁进程
     *
     * @param storyid 第几话
     */
    public static void authGameByStoryid(String storyid) {
        // Only a story in state 19 changes. Any other state is left alone, so repeat calls are
        // harmless: after the first call the state is 20 and later calls do nothing. saveStates is
        // called only when a change was made.
        if (GameManager.INSTANCE.getState(storyid) == 19) {
            Logger.getInstance().info(TAG, "启动解锁程序");
            GameManager.INSTANCE.setState(storyid, 20);
            GameManager.INSTANCE.saveStates();
        }
    }

    /**
     * 验证密码
     *
     * @param authStr 密码
     * @return 是否验证成功
     */
    public static boolean checkAuth(String authStr) {
        // A null authStr does not throw. It fails unless auth() itself returned null.
        return TextUtils.equals(authStr, auth());
    }

    /**
     * 检查授权情况，并且刷新游戏状态
     *
     * @param productId 商品号
     * @param authStr   密码
     * @return 是否验证成功
     */
    public static boolean checkAuthAndRefreshState(String productId, String authStr) {
        // The state is refreshed only on success. The result reports the password check alone, so
        // it is true even when the story was not in state 19.
        boolean isAuthed = checkAuth(authStr);
        if (isAuthed) {
            authGame(productId);
        }
        return isAuthed;
    }
}
