/*
 * Builds the JSON extra info attached to a feedback report. It holds the player id and nickname,
 * the current story, the app version code, and the device and OS release.
 */
package com.branetix.extramessage.model;

import android.os.Build;

import com.branetix.extramessage.manager.GameManager;
import com.branetix.extramessage.util.DeviceUtil;
import com.branetix.extramessage.util.VersionUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 随反馈一起交给反馈服务的附加信息：玩家、正在玩的故事、应用版本和设备。
 */
public class FeedbackExtInfo {

    /**
     * JSONObject.put can throw JSONException, so the exception is passed on to the caller.
     */
    public static JSONObject createFeedbackToJSONObj() throws JSONException {
        PlayerUserInfo userInfo = GameManager.INSTANCE.getPlayerUserInfo();
        JSONObject extInfo = new JSONObject();
        // 游客以设备标识代替用户id
        extInfo.put("userid", userInfo.hasLogin() ? userInfo.getUserid() : DeviceUtil.getGuestIdentification());
        extInfo.put("nickname", userInfo.getShowNickname());
        extInfo.put("storyid", GameManager.INSTANCE.getStoryId());
        extInfo.put("versionCode", VersionUtil.getAppVersionCode());
        // The device field is the manufacturer and the model joined by one space.
        extInfo.put("device", Build.MANUFACTURER + " " + Build.MODEL);
        extInfo.put("os", Build.VERSION.RELEASE);
        return extInfo;
    }
}
