package com.branetix.extramessage.util;

import android.content.Context;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Writes the trace of an uncaught exception to the app's crash log, then hands it on to the
 * handler that was in place before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final CrashHandler INSTANCE = new CrashHandler();
    private Thread.UncaughtExceptionHandler previous;
    private File logFile;

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        logFile = new File(context.getFilesDir(), "log/crash.txt");
        previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        StringWriter trace = new StringWriter();
        throwable.printStackTrace(new PrintWriter(trace));
        FileUtil.writeToFile(logFile.getPath(), trace.toString());
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        }
    }
}
