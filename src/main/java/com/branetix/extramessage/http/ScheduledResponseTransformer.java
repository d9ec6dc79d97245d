/*
 * Adds threading and user feedback to ResponseTransformer: the request runs on the IO scheduler,
 * results arrive on the main thread, and errors show a snackbar in the current activity's content
 * view.
 */
package com.branetix.extramessage.http;

import io.galvafen.library.AppManager;
import io.galvafen.utils.common.UIHelper;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class ScheduledResponseTransformer<T> extends ResponseTransformer<T> {
    @Override
    public ObservableSource<T> apply(Observable<HttpResponse<T>> response) {
        return unwrapResponse(response);
    }

    @Override
    public Observable<T> unwrapResponse(Observable<HttpResponse<T>> response) {
        return super.unwrapResponse(response)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                        // Unknown host and socket timeout show a fixed network error text;
                        // RxJava's null-mapper message shows nothing; any other error shows its
                        // message, or "null" if it has none.
                        if (throwable instanceof UnknownHostException || throwable instanceof SocketTimeoutException) {
                            UIHelper.snackBar(AppManager.currentActivity().findViewById(android.R.id.content), "网络错误");
                        } else if (!"The mapper function returned a null value.".equals(throwable.getMessage())) {
                            UIHelper.snackBar(AppManager.currentActivity().findViewById(android.R.id.content), throwable.getMessage() + "");

                        }

                    }
                });
    }

}
