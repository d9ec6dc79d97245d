/*
 * Uploads a local file to object storage in two steps: it gets an upload ticket (token, upload url
 * and serving domain), then POSTs the file as a multipart form and turns the stored key into a
 * public URL. The ticket comes from MiscRepository or, for a given session, from a direct GET of
 * the base url's upload path with that session as bearer. Both public methods pass the ticket to
 * uploadTo, which does the blocking upload on an io thread. Both paths share the one OkHttpClient.
 */
package com.branetix.extramessage.model.manager;

import com.branetix.extramessage.api.repository.MiscRepository;
import com.branetix.extramessage.entity.QiniuTokenEntity;
import com.branetix.extramessage.http.HttpInitializer;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.UUID;
import java.util.concurrent.Callable;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads files to the storage that GET upload names: a form POST of token, key and file to its
 * upload_url. The storage answers with the stored key, and the file is then served at
 * domain/key.
 */
public class UploadManager {

    private static volatile UploadManager instance;

    /**
     * One client serves both the ticket request of the session variant and every file upload.
     */
    private final OkHttpClient client = new OkHttpClient();

    public static UploadManager getInstance() {
        if (instance == null) {
            synchronized (UploadManager.class) {
                if (instance == null) {
                    instance = new UploadManager();
                }
            }
        }
        return instance;
    }

    /**
     * Emits the uploaded file's URL.
     */
    public Observable<String> uploadFile(final String path) {
        // observeOn moves the flatMap onto an io thread, so the blocking upload never runs on the
        // thread that delivered the ticket.
        return MiscRepository.getInstance().fetchUploadToken()
                .observeOn(Schedulers.io())
                .flatMap(uploadTo(path));
    }

    /**
     * The same upload for a session that the main line's client does not hold (the older
     * generation's sign-in): GET upload with it as the bearer.
     */
    public Observable<String> uploadFile(final String path, final String session) {
        return Observable.fromCallable(new Callable<QiniuTokenEntity>() {
            @Override
            public QiniuTokenEntity call() throws Exception {
                Request request = new Request.Builder().url(HttpInitializer.getBaseUrl() + "upload")
                        .header("Authorization", "Bearer " + session).build();
                try (Response response = client.newCall(request).execute()) {
                    JsonObject reply = new JsonParser().parse(response.body().string()).getAsJsonObject();
                    // A non-zero code in the reply becomes an IOException carrying the server's
                    // message, which ends the stream with onError before any upload starts.
                    if (reply.get("code").getAsInt() != 0) {
                        throw new IOException(reply.get("message").getAsString());
                    }
                    return new Gson().fromJson(reply.get("data"), QiniuTokenEntity.class);
                }
            }
        }).subscribeOn(Schedulers.io()).flatMap(uploadTo(path));
    }

    private Function<QiniuTokenEntity, ObservableSource<String>> uploadTo(final String path) {
        return new Function<QiniuTokenEntity, ObservableSource<String>>() {
            @Override
            public ObservableSource<String> apply(QiniuTokenEntity token) throws Exception {
                // upload runs here, while the ticket is being mapped, not when the inner
                // Observable is subscribed; an IOException thrown from apply reaches subscribers
                // as onError.
                return Observable.just(upload(token, new File(path)));
            }
        };
    }

    private String upload(QiniuTokenEntity token, File file) throws IOException {
        // The key differs on each call: a dashless UUID (32 hex digits) goes before the file name,
        // so two uploads of me.png become avatar/<hex>_me.png with different hex parts and do not
        // collide.
        String key = "avatar/" + UUID.randomUUID().toString().replace("-", "") + "_" + file.getName();
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("token", token.getToken())
                .addFormDataPart("key", key)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file))
                .build();
        try (Response response = client.newCall(new Request.Builder().url(token.getUploadUrl()).post(body).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("upload failed: HTTP " + response.code());
            }
            JsonObject result = new JsonParser().parse(response.body().string()).getAsJsonObject();
            // The storage's own key wins when its reply has one; otherwise the requested key is
            // used.
            String stored = result.has("key") ? result.get("key").getAsString() : key;
            String domain = token.getDomain();
            // Joins with exactly one slash at the seam: domain d or d/ with key k both give d/k.
            return domain.endsWith("/") ? domain + stored : domain + "/" + stored;
        }
    }
}
