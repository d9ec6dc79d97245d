package com.branetix.extramessage.http;

import android.content.Context;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Sets up the client of the old request classes (HttpRequest): the same server as ApiClient's.
 */
public class HttpInitializer {

    private static OkHttpClient client;
    private static String baseUrl;

    public static void init(Context context) {
        client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .build();
        baseUrl = ApiClient.BASE_URL;
    }

    static OkHttpClient getClient() {
        return client;
    }

    public static String getBaseUrl() {
        return baseUrl;
    }
}
