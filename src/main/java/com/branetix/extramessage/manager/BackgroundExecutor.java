package com.branetix.extramessage.manager;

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
}
