package io.galvafen.library.rx;

import io.galvafen.utils.util.log.Logger;
import io.reactivex.functions.Consumer;

/** Ready-made consumers for subscribe. */
public class RxActions {

    /** Logs the error with its stack trace. */
    public static <T extends Throwable> Consumer<T> printThrowable() {
        return printThrowable("RxActions");
    }

    /** Logs the error with its stack trace under a tag naming where it happened. */
    public static <T extends Throwable> Consumer<T> printThrowable(final String tag) {
        return throwable -> Logger.tag(tag).e(throwable);
    }
}
