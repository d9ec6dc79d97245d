package com.branetix.extramessage.define;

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
        preferences().edit().remove(key).apply();
    }
}
