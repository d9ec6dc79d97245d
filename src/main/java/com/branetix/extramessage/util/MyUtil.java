/*
 * Small helpers: two EventBus posts that tell listening screens to refresh, and a pass that copies
 * photos from stored daily entries back into the gallery. It also formats story ids, the video
 * folder path and byte sizes.
 */
package com.branetix.extramessage.util;

import android.text.TextUtils;

import com.branetix.extramessage.base.EXmsgApp;
import com.branetix.extramessage.busevents.CallToRefreshDatasEvent;
import com.branetix.extramessage.busevents.CallToRefreshIconEvent;
import com.branetix.extramessage.manager.AppStateManager;
import com.branetix.extramessage.manager.GameManager;
import com.branetix.extramessage.model.system.daily.DailyListData;
import com.branetix.extramessage.model.system.daily.DailyListSetData;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.Locale;

/**
 * 零散工具：图鉴与排行榜头像的刷新通知、视频目录、故事 id 与文件大小的格式
 */
public class MyUtil {

    /** 图鉴数据变了：通知界面刷新 */
    public static void refreshGallery() {
        EventBus.getDefault().post(new CallToRefreshDatasEvent());
    }

    /** 已购头像变了：通知排行榜刷新头像 */
    public static void refreshRankingIcon() {
        EventBus.getDefault().post(new CallToRefreshIconEvent());
    }

    /**
     * 把本机日记里的照片（日记类型 2）放回图集
     */
    public static void restoreGalleryPhoto() {
        // Walks every daily set and entry. Only entries of type 2 that have an image name are
        // added, and then a single refresh is posted for the whole batch.
        for (DailyListSetData set : AppStateManager.getInstance().getDailyLists()) {
            for (DailyListData data : set.getDlsDatas()) {
                if (data.getDailyType() == 2 && !TextUtils.isEmpty(data.getImageName())) {
                    GameManager.INSTANCE.addGalleryPhoto(data.getImageName());
                }
            }
        }
        refreshGallery();
    }

    /**
     * 服务器的故事 id 转成本地章节 id：去掉空白和整数后多余的 ".0"（"2.0" 为 "2"），空值为 null
     */
    public static String convertSID(String storyId) {
        // Null, empty and whitespace-only ids all give null.
        if (TextUtils.isEmpty(storyId) || TextUtils.isEmpty(storyId.trim())) {
            return null;
        }
        String sid = storyId.trim();
        // Only a final ".0" is cut: " 2.0 " gives "2", while "2.1" and "2.00" are kept as they
        // are.
        if (sid.endsWith(".0")) {
            sid = sid.substring(0, sid.length() - 2);
        }
        return sid;
    }

    /** 视频下载目录，以分隔符结尾 */
    public static String getVideoPath() {
        return EXmsgApp.getInstance().getPrimaryDirPath() + "video" + File.separator;
    }

    /** 字节数写成 "12.34MB" 这样的文字 */
    public static String sizeFormatNum2String(long size) {
        // The bands step by powers of 1024, with two decimals and a dot: 1023 gives "1023B", 1536
        // gives "1.50KB", 1048576 gives "1.00MB".
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return String.format(Locale.US, "%.2fKB", size / 1024.0);
        } else if (size < 1024L * 1024 * 1024) {
            return String.format(Locale.US, "%.2fMB", size / (1024.0 * 1024));
        }
        // Any size of one GB or more is shown in GB, however large.
        return String.format(Locale.US, "%.2fGB", size / (1024.0 * 1024 * 1024));
    }
}
