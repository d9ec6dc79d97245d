/*
 * Builds one OkHttp client and a shared Retrofit setup for every API service. Static initialisers
 * first assemble the common request headers, then add three interceptors in order: a header
 * interceptor fed with those headers and the user's server-token observable, a logger, and a
 * response interceptor. getService turns a Retrofit interface into an implementation and caches it
 * per class. findHttpError asks the handlers in the deque, in order, to turn a response body into
 * an HttpError.
 */
package com.branetix.extramessage.http;

import android.os.Build;

import com.branetix.extramessage.AppContext;
import com.branetix.extramessage.BuildConfig;
import com.branetix.extramessage.model.manager.UserManager;
import com.branetix.library.LoginPayManager;

import io.galvafen.utils.util.Systems;
import io.galvafen.utils.util.gson.Gsons;
import io.galvafen.utils.util.log.Logger;

import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
    private static OkHttpClient.Builder okHttpBuilder = new OkHttpClient().newBuilder();
    /** The server; the system property "extramessage.server" points the app at another one. */
    static final String BASE_URL = System.getProperty("extramessage.server", "https://api.service.example/api/");
    private static Retrofit.Builder retrofitBuilder = new Retrofit.Builder().baseUrl(BASE_URL)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create(Gsons.getGson()));
    /**
     * Keyed by service interface; getService fills it on the first request for each interface and
     * returns the stored object afterwards.
     */
    private static Map<Class, Object> serviceCache = new ConcurrentHashMap<>();
    private static Deque<ApiClient.ErrorHandler> errorHandlers = new LinkedList<>();
    private static Map<String, String> commonHeaders;
    private static OkHttpClient client;

    static {
        // This block must stay above the interceptor block, because static initialisers run in
        // textual order and the header interceptor is handed this map. For example, version name
        // 1.2.0 on release 9, SDK 28 gives the User-Agent app/1.2.0 (android; 9; 28).
        commonHeaders = new HashMap<String, String>() {{
            String userAgent = "app/" + Systems.getVersionName(AppContext.me()) + " (android; " + Build.VERSION.RELEASE
                    + "; " + Build.VERSION.SDK_INT + ")";
            // Concatenating with an empty string turns a null version name into the text "null".
            String version = Systems.getVersionName(AppContext.me()) + "";
            put("User-Agent", userAgent);
            put("version", version);
            put("from", "android");
            put("channel", "vendor");
        }};
    }

    static {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                Logger.d(message);
            }
        });
        // Request and response bodies are logged only in debug builds.
        loggingInterceptor.setLevel(BuildConfig.DEBUG ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        // Interceptors run in the order added: the logger prints requests after the header
        // interceptor has acted on them, and it sees responses only after the response interceptor
        // has handled them.
        okHttpBuilder.interceptors().add(LoginPayManager.getInstance().createHeaderInterceptor(commonHeaders, UserManager.getInstance().getServerTokenObservable()));
        okHttpBuilder.interceptors().add(loggingInterceptor);
        okHttpBuilder.interceptors().add(LoginPayManager.getInstance().createResponseInterceptor());
        client = okHttpBuilder.build();
    }

    public static <T> HttpError findHttpError(T response) {
        // The first handler that returns non-null wins; with no handlers in the deque the result
        // is null.
        for (ApiClient.ErrorHandler handler : errorHandlers) {
            HttpError HttpError = handler.parseError(response);
            if (HttpError != null) {
                return HttpError;
            }
        }
        return null;
    }

    public static <S> S getService(Class<S> clazz) {
        if (serviceCache.containsKey(clazz)) {
            return (S) serviceCache.get(clazz);
        } else {
            // Sets the shared client on the shared builder, then builds a Retrofit instance just
            // to create this one interface.
            S service = retrofitBuilder.client(client).build().create(clazz);
            serviceCache.put(clazz, service);
            return service;
        }
    }

    private interface ErrorHandler {
        <T> HttpError parseError(T response);
    }

}
