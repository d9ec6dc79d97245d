package com.branetix.extramessage.model.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.branetix.extramessage.BuildConfig;
import com.branetix.extramessage.api.repository.MiscRepository;
import com.branetix.extramessage.entity.response.AppVersionEntity;
import com.branetix.extramessage.utils.CacheDirUtil;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.listener.DownloadListener2;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.BehaviorSubject;

import java.io.File;

/**
 * The latest app version of the "taptap" channel (GET edition_info), fetched when the instance is
 * made and again on loadAppVersion. Subscribers get the last answer and every later one; the
 * screens offer the update when its version is above 88. startDownload fetches that version's APK
 * into the download cache and opens the installer (download, for any APK).
 */
public class AppUpdateManager {

    private static volatile AppUpdateManager instance;

    private final BehaviorSubject<AppVersionEntity> appVersion = BehaviorSubject.create();

    public static AppUpdateManager getInstance() {
        if (instance == null) {
            synchronized (AppUpdateManager.class) {
                if (instance == null) {
                    instance = new AppUpdateManager();
                }
            }
        }
        return instance;
    }

    private AppUpdateManager() {
        loadAppVersion();
    }

    /**
     * A failed request is only printed; the stream keeps its last value.
     */
    @SuppressLint("CheckResult")
    public void loadAppVersion() {
        MiscRepository.getInstance().fetchAppVersion("taptap")
                .subscribe(new Consumer<AppVersionEntity>() {
                    @Override
                    public void accept(AppVersionEntity entity) {
                        appVersion.onNext(entity);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    public Observable<AppVersionEntity> getAppVersion() {
        return appVersion.observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Does nothing until a version with a download url is known.
     */
    public void startDownload(Context context) {
        AppVersionEntity entity = appVersion.getValue();
        if (entity == null || TextUtils.isEmpty(entity.getUrl())) {
            return;
        }
        download(context, entity.getUrl(), String.valueOf(entity.getVersion()), null);
    }

    /**
     * Fetches the APK at url into the download cache and opens the installer; ended, if given,
     * runs when the download has ended, whatever its outcome. The old update flow
     * (APKDownLoadService) downloads through it too.
     */
    public static void download(Context context, String url, String version, final Runnable ended) {
        final Context appContext = context.getApplicationContext();
        DownloadTask task = new DownloadTask.Builder(url, CacheDirUtil.getCacheDirectory(appContext))
                .setFilename("extramessage_" + version + ".apk")
                .build();
        CacheDirUtil.DownloadQueue.getInstance().enqueue(task, new DownloadListener2() {
            @Override
            public void taskStart(DownloadTask task) {
            }

            @Override
            public void taskEnd(DownloadTask task, EndCause cause, Exception realCause) {
                if (cause == EndCause.COMPLETED && task.getFile() != null) {
                    install(appContext, task.getFile());
                } else if (realCause != null) {
                    realCause.printStackTrace();
                }
                if (ended != null) {
                    ended.run();
                }
            }
        });
    }

    private static void install(Context context, File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, BuildConfig.APPLICATION_ID + ".fileprovider", apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
