package com.mob;

import android.content.Context;

/**
 * Stand-in for MobSDK (not served), the set-up of ShareSDK: it keeps the app's context and keys.
 */
public class MobSDK {

    private static Context context;
    private static String appKey;
    private static String appSecret;

    public static void init(Context ctx, String key, String secret) {
        context = ctx.getApplicationContext();
        appKey = key;
        appSecret = secret;
    }

    public static Context getContext() {
        return context;
    }
}
