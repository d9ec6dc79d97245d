/*
 * Constructing this event does the logout work itself, before it is posted anywhere. It resets
 * ShareSDK authorization, empties the database tables, clears the accounts, the player info and
 * the game's save, chapter and cached data, and resets two preference values. The boolean
 * constructor runs the same wipe only when asked and otherwise only logs, but in both cases it
 * sets isFirstResume to true.
 */
package com.branetix.extramessage.busevents;

import cn.sharesdk.framework.ShareSDK;

import com.branetix.extramessage.db.DatabaseController;
import com.branetix.extramessage.define.PreferenceHelper;
import com.branetix.extramessage.manager.GameManager;
import com.branetix.extramessage.manager.LoginManager;
import com.branetix.extramessage.util.Logger;

/**
 * The no-argument constructor always wipes and matches passing true, except that it leaves
 * isFirstResume unchanged.
 */
public class CallLoginOutEvent {
    public CallLoginOutEvent() {
        //退出时 清除所有 ShareSDK 的登陆状态，下次登陆的时候，需要重新验证。
        ShareSDK.removeCookieOnAuthorize(true);
        DatabaseController.getInstance().cleanTables();
        //登出账户
        LoginManager.INSTANCE.clearAccounts();
        //清除客户端存档数据
        GameManager.INSTANCE.getUserInfo().clearPlayerInfo(true);
        GameManager.INSTANCE.clearSaveData();
        GameManager.INSTANCE.clearChapterData();
        GameManager.INSTANCE.clearCachedData();
        // 清除统计信息
        PreferenceHelper.remove("statics_list");
        // 重置首次点击状态
        PreferenceHelper.putBoolean("isFirstClick", true);
    }

    /**
     * isCleanUserLocal 为 true 时清空本地用户数据
     */
    public CallLoginOutEvent(boolean isCleanUserLocal) {
        if (isCleanUserLocal) {
            //退出时 清除所有 ShareSDK 的登陆状态，下次登陆的时候，需要重新验证。
            ShareSDK.removeCookieOnAuthorize(true);
            DatabaseController.getInstance().cleanTables();
            //登出账户
            LoginManager.INSTANCE.clearAccounts();
            //清除客户端存档数据
            GameManager.INSTANCE.getUserInfo().clearPlayerInfo(true);
            GameManager.INSTANCE.clearSaveData();
            GameManager.INSTANCE.clearChapterData();
            GameManager.INSTANCE.clearCachedData();
            // 清除统计信息
            PreferenceHelper.remove("statics_list");
            // 重置首次点击状态
            PreferenceHelper.putBoolean("isFirstClick", true);
        } else {
            //目前只干一些事 不清空游戏记录
            Logger.d("CallLoginOutEvent: 只干一些事 不清空游戏记录就行");
        }
        // Runs in both branches, so even a logout that keeps local game records flags the next
        // resume as a first one.
        PreferenceHelper.putBoolean("isFirstResume", true);
    }
}
