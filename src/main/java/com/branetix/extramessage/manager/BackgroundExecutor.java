package com.branetix.extramessage.manager;

import android.os.AsyncTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the old generation's background tasks one after another on a worker thread.
 */
public class BackgroundExecutor {

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public static void execute(Runnable task) {
        EXECUTOR.execute(task);
    }

    /**
     * Runs the task's background step on the same worker thread; its other steps stay on the main
     * thread.
     */
    @SafeVarargs
    public static <P> void execute(AsyncTask<P, ?, ?> task, P... params) {
        task.executeOnExecutor(EXECUTOR, params);
    }
}
