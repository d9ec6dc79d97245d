package com.branetix.extramessage.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.branetix.extramessage.base.EXmsgApp;

/**
 * Toasts of the old generation.
 */
public class ToastUtil {

    public static void showToastShort(int resId) {
        Toast.makeText(EXmsgApp.getAppContext(), resId, Toast.LENGTH_SHORT).show();
    }

    public static void showToastShort(String text) {
        Toast.makeText(EXmsgApp.getAppContext(), text, Toast.LENGTH_SHORT).show();
    }

    /** Shows the text for the given milliseconds, then cancels the toast. */
    public static void showToast(String text, int duration) {
        final Toast toast = Toast.makeText(EXmsgApp.getAppContext(), text, Toast.LENGTH_LONG);
        toast.show();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                toast.cancel();
            }
        }, duration);
    }
}
