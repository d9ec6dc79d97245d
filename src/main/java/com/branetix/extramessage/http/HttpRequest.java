package com.branetix.extramessage.http;

import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A request of the old generation: a GET of one path on the game's server, answered in the
 * HttpResponse envelope. A reply with code 0 and data succeeds; anything else fails.
 */
public abstract class HttpRequest {

    public interface HttpCallback {
        void onSuccess(HttpResponse response);

        void onFailure(HttpResponse response);
    }

    protected abstract String getPath();

    public void send(final HttpCallback callback) {
        Request request = new Request.Builder().url(HttpInitializer.getBaseUrl() + getPath()).build();
        HttpInitializer.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(new HttpResponse());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                HttpResponse reply = null;
                try {
                    reply = new Gson().fromJson(response.body().string(), HttpResponse.class);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
                if (reply != null && reply.getCode() == 0 && reply.getData() != null) {
                    callback.onSuccess(reply);
                } else {
                    callback.onFailure(reply == null ? new HttpResponse() : reply);
                }
            }
        });
    }
}
