package com.branetix.extramessage.http;

import android.text.TextUtils;

import com.branetix.extramessage.AppContext;
import com.branetix.extramessage.R;
import com.branetix.extramessage.manager.GameManager;
import com.branetix.extramessage.util.ApiSigntureUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.galvafen.utils.util.Tasks;
import io.galvafen.utils.util.gson.Gsons;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A request of the old generation to the game's server (HttpInitializer's address). The subclass
 * names the path, its parameters and the type of the reply's data. The parameters go as a query
 * (GET) or a form (POST), with the signed-in player's access_token unless the request carries its
 * own, signed by ApiSigntureUtil. The reply is the server's envelope {code, status, message,
 * data}: code 0 succeeds, anything else fails. A request that gets no reply at all is sent again,
 * up to its retry count.
 */
public abstract class HttpRequest {

    /** A callback that may leave out onStart. */
    public interface HttpCallback extends com.branetix.extramessage.http.HttpCallback {
        @Override
        default void onStart(HttpResponse response) {
        }
    }

    private final Map<String, String> params = new LinkedHashMap<>();
    private String method;
    private com.branetix.extramessage.http.HttpCallback callback;
    private int requestCode;
    private int retryCount = 1;
    private boolean showLoading;

    protected HttpRequest() {
        this("GET");
    }

    protected HttpRequest(String method) {
        this.method = method;
    }

    protected abstract String getPath();

    /** The type the reply's data is read as; by default as Gson reads any JSON (String, Boolean, ...). */
    protected Type getDataType() {
        return Object.class;
    }

    /** A parameter to send; a null value is left out. */
    protected void addParam(String key, Object value) {
        if (value != null) {
            params.put(key, String.valueOf(value));
        }
    }

    public void setCallback(com.branetix.extramessage.http.HttpCallback callback) {
        this.callback = callback;
    }

    public void setHttpCallback(com.branetix.extramessage.http.HttpCallback callback) {
        this.callback = callback;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public void setRequestType(int requestType) {
        this.requestCode = requestType;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void send(com.branetix.extramessage.http.HttpCallback callback) {
        setCallback(callback);
        send();
    }

    /** Calls onStart on this thread, then sends; the outcome arrives on the main thread. */
    public void send() {
        HttpResponse<Object> reply = new HttpResponse<>(requestCode, showLoading);
        if (callback != null) {
            callback.onStart(reply);
        }
        call(build(), reply, retryCount);
    }

    public void execute() {
        send();
    }

    public void enqueue() {
        send();
    }

    public void executeGet() {
        method = "GET";
        send();
    }

    public void executePost() {
        method = "POST";
        send();
    }

    /** Sends; showLoading tells the callback (isShowLoading) to show its loading dialog. */
    public void request(boolean showLoading) {
        this.showLoading = showLoading;
        send();
    }

    private Request build() {
        Map<String, String> signed = new LinkedHashMap<>(params);
        if (!signed.containsKey("access_token")) {
            String token = GameManager.INSTANCE.getUserInfo().getToken();
            if (!TextUtils.isEmpty(token)) {
                signed.put("access_token", token);
            }
        }
        String sign = ApiSigntureUtil.getApiSignture(signed);
        if (sign != null) {
            signed.put("sign", sign);
        }
        HttpUrl url = HttpUrl.get(HttpInitializer.getBaseUrl() + getPath());
        if (method.equals("GET")) {
            HttpUrl.Builder query = url.newBuilder();
            for (Map.Entry<String, String> param : signed.entrySet()) {
                query.addQueryParameter(param.getKey(), param.getValue());
            }
            return new Request.Builder().url(query.build()).build();
        }
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> param : signed.entrySet()) {
            form.add(param.getKey(), param.getValue());
        }
        return new Request.Builder().url(url).post(form.build()).build();
    }

    private void call(final Request request, final HttpResponse<Object> reply, final int retries) {
        HttpInitializer.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (retries > 0) {
                    call(request, reply, retries - 1);
                    return;
                }
                reply.setReply("error", AppContext.getInstance().getString(R.string.network_error_hint), null, null, null);
                finish(reply, false);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body;
                try {
                    body = response.body().string();
                } catch (IOException e) {
                    reply.setReply("error", AppContext.getInstance().getString(R.string.network_error_hint), null, null, null);
                    finish(reply, false);
                    return;
                }
                boolean success = false;
                try {
                    JsonObject json = new JsonParser().parse(body).getAsJsonObject();
                    JsonElement data = json.get("data");
                    String content = data == null || data.isJsonNull() ? null
                            : data.isJsonPrimitive() ? data.getAsString() : data.toString();
                    reply.setReply(text(json, "status"), text(json, "message"),
                            Gsons.getGson().<Object>fromJson(data, getDataType()), content, body);
                    success = response.isSuccessful() && json.has("code") && json.get("code").getAsInt() == 0;
                } catch (RuntimeException e) {
                    // not the envelope, or data of another type than the request reads
                    reply.setReply("error", response.message(), null, null, body);
                }
                finish(reply, success);
            }
        });
    }

    private void finish(final HttpResponse<Object> reply, final boolean success) {
        if (callback == null) {
            return;
        }
        Tasks.handler().post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    callback.onSuccess(reply);
                } else {
                    callback.onFailure(reply);
                }
                callback.onStop(reply);
            }
        });
    }

    private static String text(JsonObject json, String key) {
        JsonElement value = json.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }
}
