/*
 * Wraps a main-looper Handler whose dispatch reaches the callback only through a WeakReference;
 * the WeakHandler holds the strong reference, so the callback stays reachable while the
 * WeakHandler is, and queued messages cannot keep it alive.
 */
package com.branetix.extramessage.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 主线程 Handler：消息队列只弱引用持有者的回调（回调由本对象强引用，随持有者一起回收），
 * 排队中的消息不会让 Activity 泄漏
 */
public class WeakHandler {

    private final Handler.Callback callback;
    private final Handler handler;

    public WeakHandler() {
        // With no callback, sent messages are dropped and only posted Runnables run.
        this(null);
    }

    public WeakHandler(Handler.Callback callback) {
        this.callback = callback;
        this.handler = new ExecHandler(new WeakReference<>(callback));
    }

    public boolean sendEmptyMessage(int what) {
        return handler.sendEmptyMessage(what);
    }

    public boolean sendMessage(Message msg) {
        return handler.sendMessage(msg);
    }

    public boolean postDelayed(Runnable r, long delayMillis) {
        // The queue holds posted Runnables strongly until they run or are removed, so
        // removeCallbacks is how a pending one lets go of what it captured.
        return handler.postDelayed(r, delayMillis);
    }

    public void removeCallbacks(Runnable r) {
        handler.removeCallbacks(r);
    }

    private static class ExecHandler extends Handler {
        private final WeakReference<Handler.Callback> callback;

        ExecHandler(WeakReference<Handler.Callback> callback) {
            super(Looper.getMainLooper());
            this.callback = callback;
        }

        @Override
        public void handleMessage(Message msg) {
            Handler.Callback target = callback.get();
            if (target != null) {
                target.handleMessage(msg);
            }
        }
    }
}
