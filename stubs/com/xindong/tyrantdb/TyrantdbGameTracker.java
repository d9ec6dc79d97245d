package com.xindong.tyrantdb;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for TapDB's game tracker (not served). Analytics is not rebuilt: it keeps the current
 * user and logs each event (tag "TyrantdbGameTracker"); nothing is sent.
 */
public class TyrantdbGameTracker {
    private static final String TAG = "TyrantdbGameTracker";

    public enum TGTUserType { TGTTypeAnonymous, TGTTypeRegistered }

    public enum TGTUserSex { TGTSexUnknown }

    private static String userId;

    public static void init(Activity activity, String appId, String channel, String version, boolean isTest) {
        Log.d(TAG, "init " + appId + " channel " + channel + " version " + version);
    }

    public static void onResume(Activity activity) {
        Log.d(TAG, "resume " + activity.getClass().getSimpleName());
    }

    public static void setUser(String id, TGTUserType type, TGTUserSex sex, int age, String name) {
        userId = id;
        Log.d(TAG, "user " + id + " " + type + " " + name);
    }

    public static void onChargeSuccess(String orderId, String product, long amount, String currency,
                                       int virtualCurrencyAmount, String payment) {
        Log.d(TAG, "charge " + orderId + " " + product + " " + amount + " " + currency + " by " + payment + " user " + userId);
    }
}
