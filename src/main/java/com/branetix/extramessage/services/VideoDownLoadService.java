package com.branetix.extramessage.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.branetix.extramessage.util.Logger;
import com.branetix.extramessage.util.MyUtil;

import java.io.File;

/**
 * 功能：
 * 在后台下载视频
 */

public class VideoDownLoadService extends Service {


    /**
     * One field per service instance. Each new start overwrites it; completion reports the file
     * name taken from the finished task's url.
     */
    private String fileName;
    private DownloadListener listener;
    private FileDownloader downloader;
    private BaseDownloadTask downloadTask;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        listener = new DownloadListener();
        downloader = FileDownloader.getImpl();
    }

    /**
     * Forwards download events to the static callback. Every event checks for null, because no
     * callback may be set.
     */
    public class DownloadListener extends FileDownloadListener {

        // 准备
        @Override
        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            Logger.d("文件下载 准备");
            if (callback != null) {
                callback.onPrepare();
            }
        }

        // 进度
        @Override
        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                Logger.ds(">> 总大小: "+ MyUtil.sizeFormatNum2String(totalBytes));
                // The double division avoids integer truncation. For example, 250 of 1000 bytes
                // gives 25.
                int percent = (int) (soFarBytes / (double)totalBytes * 100);
                Logger.ds("文件下载更新: "+ (soFarBytes + 0.00 / totalBytes)+ "\t\t进度: "+ percent);

                if (callback != null) {
                    callback.onProgress(percent);
                }


        }

        // 完成
        @Override
        protected void completed(BaseDownloadTask task) {
            Logger.ds("文件下载 完成" + task.getPath());

            if (callback != null) {
                callback.onComplete(task.getUrl().substring(task.getUrl().lastIndexOf("/") + 1));
            }
        }

        // 暂停
        @Override
        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            Logger.ds("文件下载 paused");
            task.pause();
            if (callback != null) {
                callback.onError();
            }
        }

        /**
         * Failures reach the callback only as onError, without the Throwable.
         */
        @Override
        protected void error(BaseDownloadTask task, Throwable e) {
            Logger.ds("文件下载 错误" + e.getMessage() + "\t\n");
            e.printStackTrace();

            if (callback != null) {
                callback.onError();
            }
        }

        // 警告
        @Override
        protected void warn(BaseDownloadTask task) {
            Logger.ds("warn: 文件下载 警告");
            if (callback != null) {
                callback.onError();
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String url = intent.getStringExtra("url");
            
            if (!TextUtils.isEmpty(url)) {
                Logger.d("onStartCommand: url: "+ url);
                // Takes the text after the last '/'. For ".../clips/a.mp4" that is "a.mp4". With
                // no '/' present, lastIndexOf returns -1 and the whole url is used.
                fileName = url.substring(url.lastIndexOf("/") + 1, url.length());

                // The directory must exist before the target path is handed to the downloader.
                File file = new File(MyUtil.getVideoPath());
                if (!file.exists()) {
                    Logger.ds("创建目录");
                    file.mkdirs();
                }

                Logger.ds("onStartCommand: 下载任务开始");
                // The path is getVideoPath() concatenated directly with fileName, so that path
                // must end with a separator.
                downloadTask = downloader.create(url)
                        .setPath(MyUtil.getVideoPath()+ fileName)
                        .setAutoRetryTimes(1)
                        .setForceReDownload(false)
                        .addHeader("referer", "https://cdn.videohost.example")
                        .setListener(listener);
                Logger.d("onStartCommand: path: "+ downloadTask.getPath());
                downloadTask.start();
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    public interface DownloadCallback{
        void onPrepare();
        void onProgress(int progress);
        void onComplete(String fileName);
        void onError();
    }

    /**
     * A single static slot shared by all service instances. Setting it replaces any previous
     * callback, and it stays referenced until replaced or set to null.
     */
    public static void setCallback(DownloadCallback callback) {
        VideoDownLoadService.callback = callback;
    }

    public static DownloadCallback callback;

    /**
     * Repeated calls reach the same running service instance through new onStartCommand
     * deliveries.
     */
    public static void startDownload(Context c, String url) {
        Intent intent = new Intent(c, VideoDownLoadService.class);
        intent.putExtra("url", url);
        c.startService(intent);
    }
}
