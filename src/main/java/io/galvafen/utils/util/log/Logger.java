package io.galvafen.utils.util.log;

import android.util.Log;

/** Log lines under the tag "Logger", or under a tag of one's own through tag(). */
public class Logger {
    private static final Printer DEFAULT = new Printer("Logger");

    public static Printer tag(String tag) {
        return new Printer(tag);
    }

    public static void d(String message) {
        DEFAULT.d(message);
    }

    public static void w(String message) {
        Log.w(DEFAULT.tag, message);
    }

    public static void e(String message) {
        Log.e(DEFAULT.tag, message);
    }

    public static void e(Throwable throwable) {
        DEFAULT.e(throwable);
    }

    public static class Printer {
        private final String tag;

        Printer(String tag) {
            this.tag = tag;
        }

        public void d(String message) {
            Log.d(tag, message);
        }

        public void e(Throwable throwable) {
            Log.e(tag, String.valueOf(throwable), throwable);
        }
    }
}
