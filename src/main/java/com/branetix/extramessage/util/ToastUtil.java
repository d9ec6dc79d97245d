package com.branetix.extramessage.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.branetix.extramessage.base.EXmsgApp;

/**
 * Toasts of the old generation. They may be asked for from a worker thread; they show on the main
 * thread.
 */
public class ToastUtil {

    public static void showToastShort(final int resId) {
        onMain(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(EXmsgApp.getAppContext(), resId, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void showToastShort(final String text) {
        onMain(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(EXmsgApp.getAppContext(), text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** Shows the text for the given milliseconds, then cancels the toast. */
    public static void showToast(final String text, final int duration) {
        onMain(new Runnable() {
            @Override
            public void run() {
                final Toast toast = Toast.makeText(EXmsgApp.getAppContext(), text, Toast.LENGTH_LONG);
                toast.show();
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        toast.cancel();
                    }
                }, duration);
            }
        });
    }

    private static void onMain(Runnable show) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }
}
