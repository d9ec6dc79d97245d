/*
 * Adds a fixed set of headers to each request passing through an OkHttp chain. Headers are
 * collected with the chainable addHeader before the interceptor is installed, and intercept copies
 * them onto each outgoing request.
 */
package com.branetix.library.network;

import java.io.IOException;
import java.util.LinkedHashMap;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Header拦截
 *
 */
@SuppressWarnings("unused")
public class HeaderInterceptor implements Interceptor {

    /**
     * Stays null until the first addHeader, which intercept treats as no headers and passes the
     * request through untouched; insertion order is kept, and a repeated key keeps only its last
     * value.
     */
    private LinkedHashMap<String, String> headers;

    private HeaderInterceptor() { }

    public static HeaderInterceptor create() {
        return new HeaderInterceptor();
    }

    public HeaderInterceptor addHeader(String key, String value) {
        if (null == headers) {
            headers = new LinkedHashMap<>();
        }

        headers.put(key, value);
        return this;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {

        Request.Builder requestBuilder;
        if (null != headers) {

            //设置header
            requestBuilder = chain.request().newBuilder();
            for (String key : headers.keySet()) {
                //允许value值为空
                if (null != headers.get(key)) {
                    requestBuilder.addHeader(key, headers.get(key));
                }
            }
            //创建request
            Request request = requestBuilder.build();

            //将改变后的header的请求交给下一个节点
            return chain.proceed(request);
        }
        return chain.proceed(chain.request());
    }
}
