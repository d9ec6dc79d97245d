package com.alibaba.sdk.android.feedback.impl;

import android.app.Application;
import android.util.Log;

/**
 * Stand-in for Alibaba's feedback SDK (not served): the calls the app makes, with no service
 * behind them. openFeedbackActivity opens no screen (there is no feedback service); it logs the
 * request under the tag "FeedbackAPI".
 */
public class FeedbackAPI {

    public static void init(Application app, String key) {
    }

    public static void openFeedbackActivity() {
        Log.i("FeedbackAPI", "openFeedbackActivity (no feedback service in this build)");
    }
}
