package com.branetix.extramessage.define;

import android.content.Context;
import android.content.SharedPreferences;

import com.branetix.extramessage.base.EXmsgApp;

/**
 * The app's SharedPreferences, read and written by key.
 */
public class PreferenceHelper {

    private static SharedPreferences preferences() {
        return EXmsgApp.getAppContext().getSharedPreferences("extramessage", Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return preferences().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        preferences().edit().putBoolean(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return preferences().getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        preferences().edit().putInt(key, value).apply();
    }
}
