/*
 * Turns a stream of HttpResponse wrappers into a stream of their data. Checks run in a fixed
 * order, and each response ends as a RuntimeException, an empty completion or a single emitted
 * item.
 */
package com.branetix.extramessage.http;

import io.galvafen.library.exception.ServerException;
import io.galvafen.library.rx.bus.RxBus;
import io.galvafen.utils.util.Strings;
import io.galvafen.utils.util.log.Logger;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Function;

public class ResponseTransformer<T> implements ObservableTransformer<HttpResponse<T>, T> {
    @Override
    public ObservableSource<T> apply(Observable<HttpResponse<T>> response) {
        return unwrapResponse(response);
    }

    public Observable<T> unwrapResponse(Observable<HttpResponse<T>> response) {
        return response.flatMap(new Function<HttpResponse<T>, ObservableSource<T>>() {
            @Override
            public ObservableSource<T> apply(HttpResponse<T> result) {
                // Runs before the 401 check: any nonzero code up to 300 throws with only the
                // ServerException's message, while 401 passes this test and reaches the next
                // branch.
                if (result.getCode() != 0 && result.getCode() <= 300) {
                    Logger.d("response code:" + "server error");
                    throw new RuntimeException(new ServerException(result.getCode()).getMessage());
                }

                if (result.getCode() == 401) {
                    // Announces the token error on the RxBus under code 401 and completes without
                    // emitting, so subscribers get no onError.
                    RxBus.getDefault().send(401, "token_error");
                    return Observable.empty();
                }
                // An error status with an empty message falls through to the later checks.
                if (Strings.isEquals(result.getStatus(), "error") && Strings.isNotEmpty(result.getMessage())) {
                    throw new RuntimeException(result.getMessage());
                }
                //查找现在已注册的所有Handler,查看是否可以解析出业务上对应的错误码
                HttpError httpError = ApiClient.findHttpError(result.getData());
                if (httpError != null) {
                    Logger.w("intercept http error:" + httpError);
                    throw new RuntimeException(httpError.getMessage());
                }
                // A null payload completes empty, because RxJava streams cannot emit null.
                if (result.getData() == null) {
                    return Observable.empty();
                }
                return Observable.just(result.getData());
            }
        });
    }
}
