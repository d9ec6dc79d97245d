/*
 * Static typed reads and writes over one private SharedPreferences file. Reads fall back to the
 * given default when the key is missing, and writes go through apply().
 */
package com.branetix.extramessage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The main line's SharedPreferences, in the same "extramessage" file as define.PreferenceHelper,
 * so both generations read the same settings.
 */
public class PreferenceHelper {

    /**
     * Not cached: every read and write looks up the file again through AppContext.getInstance(),
     * so all of them depend on the application instance being in place.
     */
    protected static SharedPreferences preferences() {
        return AppContext.getInstance().getSharedPreferences("extramessage", Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return preferences().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        // apply() updates the in-memory map at once and writes to disk in the background, so it
        // gives no success result.
        preferences().edit().putBoolean(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return preferences().getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        preferences().edit().putInt(key, value).apply();
    }

    public static String getString(String key, String defValue) {
        return preferences().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    public static void putFloat(String key, float value) {
        preferences().edit().putFloat(key, value).apply();
    }
}
