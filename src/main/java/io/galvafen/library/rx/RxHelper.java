package io.galvafen.library.rx;

import io.reactivex.disposables.Disposable;

public class RxHelper {

    /** Disposes a subscription that may be null or already disposed. */
    public static void safeDispose(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
