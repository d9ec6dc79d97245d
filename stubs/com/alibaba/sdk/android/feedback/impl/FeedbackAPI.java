package com.alibaba.sdk.android.feedback.impl;

import android.app.Application;
import android.util.Log;

import com.alibaba.sdk.android.feedback.util.IUnreadCountCallback;

import org.json.JSONObject;

/**
 * Stand-in for Alibaba's feedback SDK (not served): the calls the app makes, with no service
 * behind them. openFeedbackActivity opens no screen (there is no feedback service); it logs the
 * request under the tag "FeedbackAPI". The unread count of replies is answered with an error, as
 * no service can reply; the extra app info is kept for the feedback it would go with.
 */
public class FeedbackAPI {
    private static JSONObject appExtInfo;

    public static void init(Application app, String key) {
    }

    public static void openFeedbackActivity() {
        Log.i("FeedbackAPI", "openFeedbackActivity (no feedback service in this build)");
    }

    public static void getFeedbackUnreadCount(IUnreadCountCallback callback) {
        callback.onError(-1, "no feedback service in this build");
    }

    public static void setAppExtInfo(JSONObject extInfo) {
        appExtInfo = extInfo;
    }
}
