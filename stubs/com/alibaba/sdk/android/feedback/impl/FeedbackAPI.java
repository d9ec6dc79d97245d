package com.alibaba.sdk.android.feedback.impl;

import android.app.Application;

/**
 * Stand-in for Alibaba's feedback SDK (not served): the calls the app makes, with no service
 * behind them.
 */
public class FeedbackAPI {

    private static Application application;
    private static String appKey;

    public static void init(Application app, String key) {
        application = app;
        appKey = key;
    }
}
