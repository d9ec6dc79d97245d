/*
 * Builds the shared OkHttp client and a Retrofit builder for one ApiStrategy, leaving subclasses
 * to add configuration through two abstract hooks. Callers construct a subclass, call init with a
 * ClientCustomizer, then read getClient and getRetrofitBuilder; both return null until init has
 * run. The strategy supplies the base URL handed to the Retrofit builder.
 */
package com.branetix.library.network;

import android.support.annotation.NonNull;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * <p>基础Api模块，供扩展使用，可根据项目定制业务相关配置</p>
 *
 */

public abstract class BaseApi {

    private OkHttpClient client;
    private OkHttpClient.Builder clientBuilder;
    private Retrofit.Builder retrofitBuilder;
    private ApiStrategy strategy;

    public BaseApi(ApiStrategy strategy) {
        this.strategy = strategy;
    }

    /**
     * 配置okhttp client
     *
     * @param client 默认的client
     * @return client
     */
    public abstract OkHttpClient.Builder configureClient(OkHttpClient.Builder client);

    public OkHttpClient getClient() {
        return client;
    }

    /**
     * 配置Retrofit
     *
     * @param builder 默认的retrofit buidler
     * @return RetrofitBuilder
     */
    public abstract Retrofit.Builder configureRetrofit(Retrofit.Builder builder);

    /**
     * init
     *
     * @param customizer client的定制方法，可以自己实现该接口，
     *                   对OkHttpClient.Builder进行定制
     */
    public void init(@NonNull ClientCustomizer customizer) {
        // The first init runs configureClient on a fresh builder; later calls reuse that builder,
        // so configureClient runs once while the customizer runs again on every call.
        clientBuilder = null != clientBuilder ? clientBuilder : configureClient(new OkHttpClient.Builder());
        clientBuilder = customizer.customize(clientBuilder);
        client = clientBuilder.build();
        // Also created only once; the base URL is read from the strategy at that first call.
        retrofitBuilder = null != retrofitBuilder ? retrofitBuilder : configureRetrofit(new Retrofit.Builder().baseUrl(strategy.getBaseUrl()));
    }

    public Retrofit.Builder getRetrofitBuilder() {
        return retrofitBuilder;
    }

    public ApiStrategy getStrategy() {
        return strategy;
    }

    public interface ClientCustomizer {

        /**
         * 对OkHttpClient.Builder进行定制
         *
         * @param clientBuilder 需要进行定制的OkHttpClient.Builder
         * @return 定制完成的OkHttpClient.Builder
         */
        OkHttpClient.Builder customize(OkHttpClient.Builder clientBuilder);
    }
}
