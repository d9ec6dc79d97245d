package com.branetix.extramessage.define;

import android.content.Context;

import com.branetix.extramessage.AppContext;

/**
 * The app's SharedPreferences, read and written by key (the main line's PreferenceHelper), with
 * the short forms the old generation also calls.
 */
public class PreferenceHelper extends com.branetix.extramessage.PreferenceHelper {

    public static boolean get(String key, boolean defValue) {
        return getBoolean(key, defValue);
    }

    public static void put(String key, boolean value) {
        putBoolean(key, value);
    }

    public static void remove(String key) {
        AppContext.getInstance().getSharedPreferences("extramessage", Context.MODE_PRIVATE).edit().remove(key).apply();
    }
}
