package com.branetix.extramessage.util;

import android.util.Log;

/**
 * The old generation's log, written to logcat under the tag "extramessage" or the caller's tag.
 */
public class Logger {

    private static final String TAG = "extramessage";
    private static final Logger INSTANCE = new Logger();

    public static Logger getInstance() {
        return INSTANCE;
    }

    public static void d(String message) {
        Log.d(TAG, message);
    }

    /** A debug line that stands out, for traces worth finding again. */
    public static void ds(String message) {
        Log.d(TAG, "** " + message);
    }

    public void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public void info(String tag, String message) {
        Log.i(tag, message);
    }

    public void info(String message) {
        Log.i(TAG, message);
    }

    public void error(Exception e) {
        Log.e(TAG, e.toString(), e);
    }

    public void error(String message) {
        Log.e(TAG, message);
    }

    public void error(String tag, String message) {
        Log.e(tag, message);
    }

    public void error(String tag, Exception e) {
        Log.e(tag, e.toString(), e);
    }
}
