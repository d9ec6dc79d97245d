package com.mob;

import android.content.Context;

/**
 * Stand-in for MobSDK (not served), the set-up of ShareSDK: nothing to set up here.
 */
public class MobSDK {

    public static void init(Context ctx, String key, String secret) {
    }
}
