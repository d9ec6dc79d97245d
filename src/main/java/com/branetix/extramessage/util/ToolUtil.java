package com.branetix.extramessage.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.branetix.extramessage.base.EXmsgApp;
import com.branetix.extramessage.model.SplashImage;
import com.branetix.extramessage.utils.AppUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Small helpers of the old generation.
 */
public class ToolUtil {

    public static boolean isListEmpty(List list) {
        return list == null || list.isEmpty();
    }

    public static int dp2px(float dp) {
        return UIHelper.dipToPx(dp);
    }

    public static int px2dp(int px) {
        return Math.round(px / EXmsgApp.getAppContext().getResources().getDisplayMetrics().density);
    }

    /** Puts the text on the clipboard (the main line's AppUtils; the label is its own). */
    public static void copyToClipboard(String label, String text) {
        AppUtils.copyToClipboard(text);
    }

    public static void copyToClipboardAndToast(Context context, String text) {
        AppUtils.copyToClipboard(text);
        ToastUtil.showToastShort("已复制到剪贴板");
    }

    /** The clipboard's first text, or "" when it holds none. */
    public static String getClipboardText(Context context) {
        return AppUtils.getClipboardText(context);
    }

    /** This app's page in the app store, to rate and comment on the game. */
    public static void discussGame(Context context) {
        openView(context, "market://details?id=" + context.getPackageName(), "没有找到应用商店");
    }

    public static void openUrlInBrowser(Context context, String url) {
        openView(context, url, "没有找到浏览器");
    }

    /** Opens a topic in the Ciyo app. */
    public static void openCiyoWithTopicId(Context context, long topicId) {
        openView(context, "ciyo://topic?id=" + topicId, "请先安装次元社");
    }

    /** Opens the address in the app that shows it, else toasts that none is there. */
    private static void openView(Context context, String uri, String noAppText) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.showToastShort(noAppText);
        }
    }

    /** Counts a visitor event in Umeng's statistics. */
    public static void visitorUmengEventStatistics(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    /** This app's detail page in the system settings (to grant permissions there). */
    public static Intent getAppDetailSettingIntent(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * The phone maker, for the floating-window permission: 0 Huawei, 1 Xiaomi, 2 Meizu, 3 OPPO,
     * 4 vivo, -1 any other (OPPO and vivo grant it only by hand)
     */
    public static int getManufacturerCode(String manufacturer) {
        String maker = manufacturer == null ? "" : manufacturer.toLowerCase(Locale.US);
        if (maker.contains("huawei") || maker.contains("honor")) {
            return 0;
        } else if (maker.contains("xiaomi")) {
            return 1;
        } else if (maker.contains("meizu")) {
            return 2;
        } else if (maker.contains("oppo")) {
            return 3;
        } else if (maker.contains("vivo")) {
            return 4;
        }
        return -1;
    }

    /** Whether this app may draw over other apps. */
    public static boolean isFloatWindowOpAllowed(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    /** DialogActivityHelper's kinds: "update" 0, "isFloatWindow" 1, any other -1. */
    public static int getTypeByActDialog(String type) {
        if ("update".equals(type)) {
            return 0;
        } else if ("isFloatWindow".equals(type)) {
            return 1;
        }
        return -1;
    }

    /**
     * The splash images, best first for this screen: the nearest aspect ratio, then the nearest
     * width.
     */
    public static List<SplashImage> sortImageByScreen(List<SplashImage> images) {
        DisplayMetrics metrics = EXmsgApp.getAppContext().getResources().getDisplayMetrics();
        final int screenWidth = Math.min(metrics.widthPixels, metrics.heightPixels);
        final int screenHeight = Math.max(metrics.widthPixels, metrics.heightPixels);
        final double screenRatio = (double) screenHeight / screenWidth;
        List<SplashImage> sorted = new ArrayList<>(images);
        Collections.sort(sorted, new Comparator<SplashImage>() {
            @Override
            public int compare(SplashImage a, SplashImage b) {
                double ra = Math.abs((double) a.getImageHeight() / a.getImageWidth() - screenRatio);
                double rb = Math.abs((double) b.getImageHeight() / b.getImageWidth() - screenRatio);
                if (Math.abs(ra - rb) > 0.01) {
                    return Double.compare(ra, rb);
                }
                return Integer.compare(Math.abs(a.getImageWidth() - screenWidth), Math.abs(b.getImageWidth() - screenWidth));
            }
        });
        return sorted;
    }
}
