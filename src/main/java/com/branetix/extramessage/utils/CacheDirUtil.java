/*
 * Picks a cache directory for downloads and keeps one process-wide download queue. The queue's
 * listener manager sends each task's events to the listener given when that task is enqueued.
 */
package com.branetix.extramessage.utils;

import android.content.Context;
import android.support.annotation.NonNull;

import com.liulishuo.okdownload.DownloadListener;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.UnifiedListenerManager;
import com.branetix.extramessage.AppContext;

import java.io.File;

/**
 * 下载缓存 相关的目录;
 */
public class CacheDirUtil {

    public static File getCacheDirectory(@NonNull Context context) {
        File externalCacheDir = AppContext.getInstance().getExternalCacheDir();
        // Falls back to the context's internal cache directory when the app has no external cache
        // directory, for instance when external storage is not mounted.
        if (externalCacheDir == null) {
            return context.getCacheDir();
        }
        return externalCacheDir;
    }


    public static class DownloadQueue {

        private UnifiedListenerManager listenerManager;

        private DownloadQueue() {
            listenerManager = new UnifiedListenerManager();
        }

        /**
         * The holder class is initialised on the first getInstance call, so the queue is built
         * lazily and only once.
         */
        private static class SingletonHolder {
            private static final DownloadQueue instance = new DownloadQueue();
        }

        public static DownloadQueue getInstance() {
            return SingletonHolder.instance;
        }

        public void enqueue(@NonNull DownloadTask task, @NonNull DownloadListener listener) {
            listenerManager.enqueueTaskWithUnifiedListener(task, listener);
        }
    }
}
