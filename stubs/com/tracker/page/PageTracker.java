package com.tracker.page;

import android.app.Activity;
import android.os.SystemClock;
import android.util.Log;

/**
 * Stand-in for the PageTracker page-analytics SDK (not served): records how long each page stays
 * visible and writes it to logcat instead of reporting it.
 */
public class PageTracker {

    private static String currentPage;
    private static long resumedAt;

    public static void onResume(Activity activity) {
        currentPage = activity.getClass().getSimpleName();
        resumedAt = SystemClock.elapsedRealtime();
    }

    public static void onPause(Activity activity) {
        String page = activity.getClass().getSimpleName();
        if (page.equals(currentPage)) {
            Log.d("PageTracker", page + " " + (SystemClock.elapsedRealtime() - resumedAt) + " ms");
            currentPage = null;
        }
    }
}
