package com.branetix.extramessage.manager;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

/**
 * 上传管理: uploads a local file in the background and answers on the main thread with its URL.
 * The upload itself is model.manager.UploadManager's (the storage's upload token for the
 * signed-in player's session, then the file); it reports no progress.
 */
public enum UploadManager {
    INSTANCE;

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<FutureTask<String>> uploads = new ArrayList<>();

    public interface UploadCallback {
        void onSuccess(String url);

        void onProgress(int progress);

        void onFailure(String error);
    }

    public synchronized void upload(final Uri uri, final UploadCallback callback) {
        final FutureTask<String> task = new FutureTask<>(new Callable<String>() {
            @Override
            public String call() {
                return com.branetix.extramessage.model.manager.UploadManager.getInstance()
                        .uploadFile(uri.getPath(), GameManager.INSTANCE.getUserInfo().getToken()).blockingFirst();
            }
        });
        uploads.add(task);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                task.run();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(task, callback);
                    }
                });
            }
        });
    }

    /**
     * An upload cancelled before its answer reaches the main thread answers nothing.
     */
    private void deliver(FutureTask<String> task, UploadCallback callback) {
        synchronized (this) {
            if (!uploads.remove(task)) {
                return;
            }
        }
        try {
            callback.onSuccess(task.get());
        } catch (ExecutionException e) {
            callback.onFailure(String.valueOf(e.getCause().getMessage()));
        } catch (InterruptedException e) {
            callback.onFailure(e.toString());
        }
    }

    /**
     * 取消所有上传; mayInterruptIfRunning also stops uploads already sending.
     */
    public synchronized void cancelUploads(boolean mayInterruptIfRunning) {
        for (FutureTask<String> task : uploads) {
            task.cancel(mayInterruptIfRunning);
        }
        uploads.clear();
    }
}
