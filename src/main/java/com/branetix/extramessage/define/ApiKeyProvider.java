package com.branetix.extramessage.define;

import android.util.DisplayMetrics;

import com.branetix.extramessage.R;
import com.branetix.extramessage.base.EXmsgApp;
import com.branetix.extramessage.bean.Define;

import java.util.HashMap;

/**
 * Names of the app's storage folders, the storage roots to try, and the SDK keys; the screen's
 * size; and the old chat's settings of this run (fast mode, skip delay, ...). The keys are
 * placeholders, as elsewhere in the app.
 */
public class ApiKeyProvider {

    public static String primaryDirName;
    public static String cacheDirName;
    public static String secondaryDirName;
    public static String tertiaryDirName;
    public static String quaternaryDirName;
    public static String senaryDirPath;
    public static String septenaryDirName;
    public static String octonaryDirName;
    public static String tempDirName;
    public static String syncDirName;
    public static String exportDirName;
    public static String logDirName;
    public static String[] storageRootCandidates;

    /** The screen in pixels, its density, and the width the old screens size their views by. */
    public static int screenWidth;
    public static int screenHeight;
    public static float density;
    public static float designWidth;
    public static float screenScale;

    /** Fast mode (the developer tool's switch): a restarted chapter plays without waiting. */
    public static boolean fastMode;
    /** The chat shows its messages without waiting, until a GAME_HE message. */
    public static boolean skipDelay;
    /** New chat messages show at once, without their typing animation. */
    public static boolean disableAnima;
    /** Saving a picture asks for a share first (the developer tool's switch). */
    public static boolean saveNeedShare;
    /** The diary, dictionary or gallery got something new; their screens reload it. */
    public static boolean needsRefresh;
    /** Miko's avatar, once she is known. */
    public static int mikoAvatar = R.drawable.miko_avatar;
    public static int mikoAvatarRes = R.drawable.miko_avatar;

    public static void init() {
        primaryDirName = Define.PATH;
        cacheDirName = Define.PATH + ".cache/";
        secondaryDirName = Define.PATH + "data/";
        tertiaryDirName = Define.PATH + "data/card/";
        quaternaryDirName = Define.PATH + "data/card/.dictionary/";
        senaryDirPath = Define.PATH + "data/card/.daily/";
        septenaryDirName = Define.PATH + "apk/";
        octonaryDirName = Define.SAVE_DATA_PATH;
        tempDirName = Define.PATH + ".temp/";
        syncDirName = Define.PATH + ".sync/";
        exportDirName = "export/";
        logDirName = "log/";
        storageRootCandidates = Define.INTERNAL_STORAGE_PATHS;
        DisplayMetrics metrics = EXmsgApp.getAppContext().getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        density = metrics.density;
        designWidth = metrics.widthPixels;
        screenScale = metrics.widthPixels;
    }

    /** Whether Miko has shown up in the story, so that her name is known. */
    public static boolean isMikoNameKnown() {
        return PreferenceHelper.getBoolean("has_miko_appeared", false);
    }

    /** Miko's avatar shows once she has shown up. */
    public static boolean isMikoAvatarShown() {
        return isMikoNameKnown();
    }

    /** Miko's moments can be read once she has shown up. */
    public static boolean canReadMoment() {
        return isMikoNameKnown();
    }

    /** The key the old requests are signed with. */
    public static String getApiKey() {
        return "YOUR_API_KEY";
    }

    public static HashMap<String, Object> getWechatDevInfo() {
        HashMap<String, Object> info = new HashMap<>();
        info.put("AppId", "YOUR_WECHAT_APP_ID");
        info.put("AppSecret", "YOUR_WECHAT_APP_SECRET");
        info.put("Enable", "true");
        return info;
    }

    public static HashMap<String, Object> getQQDevInfo() {
        HashMap<String, Object> info = new HashMap<>();
        info.put("AppId", "YOUR_QQ_APP_ID");
        info.put("AppKey", "YOUR_QQ_APP_KEY");
        info.put("Enable", "true");
        return info;
    }

    public static HashMap<String, Object> getWeiboDevInfo() {
        HashMap<String, Object> info = new HashMap<>();
        info.put("AppKey", "YOUR_WEIBO_APP_KEY");
        info.put("AppSecret", "YOUR_WEIBO_APP_SECRET");
        info.put("Enable", "true");
        return info;
    }

    public static String getFeedbackAppKey() {
        return "YOUR_FEEDBACK_APP_KEY";
    }

    public static String getMobAppKey() {
        return "YOUR_MOB_APP_KEY";
    }

    public static String getMobAppSecret() {
        return "YOUR_MOB_APP_SECRET";
    }
}
