/*
 * Supplies the stock BaseApi setup: each request gets fixed client headers, traffic is logged
 * through Logger only in debug mode, and Retrofit converts with Gson and returns RxJava 2 types
 * run on the IO scheduler.
 */
package com.branetix.library.network;

import android.os.Build;
import android.support.annotation.NonNull;

import io.galvafen.utils.util.gson.Gsons;
import io.galvafen.utils.util.log.Logger;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * <p>默认Api模块，供扩展使用</p>
 *
 */
@SuppressWarnings("unused")
public class DefaultApi extends BaseApi {

    private String userAgent;

    public DefaultApi(@NonNull ApiStrategy strategy) {
        super(strategy);
        // Built once here, so the version name must already be set on the strategy; e.g. version
        // "1.2.0" on Android 9 (SDK 28) gives "app/1.2.0 (android; 9; 28)".
        userAgent = buildUserAgent(getStrategy());
    }

    private String buildUserAgent(ApiStrategy apiService) {
        return "app/" + apiService.getAppVersionName() + " (android; " + Build.VERSION.RELEASE + "; " + Build.VERSION.SDK_INT + ")";
    }

    @Override
    public OkHttpClient.Builder configureClient(OkHttpClient.Builder client) {

        // Version and channel are read when init calls this, not at construction; an unset channel
        // is null, and HeaderInterceptor then leaves that header out.
        HeaderInterceptor headerInterceptor = HeaderInterceptor.create()
                .addHeader("from", "android")//客户端渠道
                .addHeader("User-Agent", userAgent)//User-Agent
                .addHeader("version", getStrategy().getAppVersionName())//版本号
                .addHeader("channel", getStrategy().getAppChannel());//渠道号

        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                Logger
                        .tag("GG_API")
                        .d(message);
            }
        }).setLevel(getStrategy().isDebug() ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);

        // Application interceptors run in the order added, so the logger sees the request after
        // the headers have been attached.
        client.interceptors().add(headerInterceptor);
        client.interceptors().add(httpLoggingInterceptor);

        return client;
    }


    @Override
    public Retrofit.Builder configureRetrofit(Retrofit.Builder retrofit) {
        return retrofit
                .addConverterFactory(GsonConverterFactory.create(Gsons.getGson()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(io.reactivex.schedulers.Schedulers.io()));
    }
}
