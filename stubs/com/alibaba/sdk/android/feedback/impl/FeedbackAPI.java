package com.alibaba.sdk.android.feedback.impl;

import android.app.Application;
import android.util.Log;

/**
 * Stand-in for Alibaba's feedback SDK (not served): the calls the app makes, with no service
 * behind them. openFeedbackActivity opens no screen (there is no feedback service); it logs the
 * request under the tag "FeedbackAPI".
 */
public class FeedbackAPI {

    private static Application application;
    private static String appKey;

    public static void init(Application app, String key) {
        application = app;
        appKey = key;
    }

    public static void openFeedbackActivity() {
        Log.i("FeedbackAPI", "openFeedbackActivity (no feedback service in this build)");
    }
}
