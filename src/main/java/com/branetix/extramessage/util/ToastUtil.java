package com.branetix.extramessage.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.branetix.extramessage.base.EXmsgApp;

import io.galvafen.utils.util.Tasks;

/**
 * Toasts of the old generation. They may be asked for from a worker thread; they show on the main
 * thread.
 */
public class ToastUtil {

    public static void showToastShort(final int resId) {
        Tasks.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(EXmsgApp.getAppContext(), resId, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void showToastShort(final String text) {
        Tasks.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(EXmsgApp.getAppContext(), text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** Shows the text for the given milliseconds, then cancels the toast. */
    public static void showToast(final String text, final int duration) {
        Tasks.runOnUiThread(new Runnable() {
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
}
