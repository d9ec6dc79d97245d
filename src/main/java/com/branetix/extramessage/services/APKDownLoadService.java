/*
 * startDownload packs the url, title and version into an intent and starts the service.
 * onStartCommand posts an ongoing notification with an indeterminate bar, then passes the url and
 * version to AppUpdateManager.download. The Runnable given to download removes the notification
 * and stops this start, so each command keeps the service alive until that Runnable runs.
 */
package com.branetix.extramessage.services;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.branetix.extramessage.R;
import com.branetix.extramessage.bean.Constants;
import com.branetix.extramessage.model.manager.AppUpdateManager;
import com.branetix.extramessage.utils.NotificationHelper2;

/**
 * 功能：
 * 在后台下载新版本的安装包，下载时通知栏显示标题；下载完成后打开安装界面
 * (the download is AppUpdateManager's).
 */
public class APKDownLoadService extends Service {

    /**
     * All downloads share this id, so they share one notification.
     */
    private static final int NOTIFICATION_ID = 0x41504b;

    public static void startDownload(Context context, String url, String title, String version) {
        Intent intent = new Intent(context, APKDownLoadService.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("version", version);
        context.startService(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Started only, never bound.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        final NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        String version = intent.getStringExtra("version");
        // setProgress(0, 0, true) shows a moving bar with no percentage, and setOngoing stops the
        // user from swiping it away while the download runs.
        manager.notify(NOTIFICATION_ID, new NotificationCompat.Builder(this, Constants.NOTIFICATION_DEFAULT_CHANNEL_ID)
                .setSmallIcon(NotificationHelper2.getNotificationIcon())
                .setContentTitle(intent.getStringExtra("title"))
                .setContentText(getString(R.string.apk_downloading, version))
                .setProgress(0, 0, true)
                .setOngoing(true)
                .build());
        AppUpdateManager.download(this, intent.getStringExtra("url"), version, new Runnable() {
            @Override
            public void run() {
                manager.cancel(NOTIFICATION_ID);
                // stopSelf with this command's startId stops the service only if no later start
                // has arrived in the meantime.
                stopSelf(startId);
            }
        });
        // If the process is killed, the service is not recreated, so the download does not resume.
        return START_NOT_STICKY;
    }
}
