/*
 * Posts a local notification about queued chat messages when a "show_notification" broadcast
 * arrives while the app is in the background. It checks the notification on/off preference first.
 * It then reads the message list cached as JSON under "unread_message", picks the last message due
 * within the next 30 seconds, and posts its text with a count. Tapping the notification opens
 * SplashActivity with an isNotificationOpen extra. Nothing is posted when the app is in the
 * foreground, the preference is off, nothing is cached, or no message is due yet.
 */
package com.branetix.extramessage.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.branetix.extramessage.R;
import com.branetix.extramessage.base.EXmsgApp;
import com.branetix.extramessage.define.PreferenceHelper;
import com.branetix.extramessage.entity.response.script.BaseScriptMessage;
import com.branetix.extramessage.entity.response.script.Language;
import com.branetix.extramessage.util.Logger;
import com.branetix.extramessage.utils.AppUtils;
import com.branetix.extramessage.utils.JsonCache;
import com.branetix.extramessage.view.activity.SplashActivity;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.UUID;

/**
 * 本地通知Receiver
 */
public class NotificationReceiver extends BroadcastReceiver {

    /**
     * Broadcasts with any other action are only logged.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.getInstance().info("NotificationReceiver", "接受到通知  >>> action = " + intent.getAction());

        if (TextUtils.equals(intent.getAction(), "show_notification")) {
            if (isAppInForeground(context)) {
                Logger.getInstance().info("NotificationReceiver", "程序在前台");
            } else {
                // Defaults to true, so if reading the preference throws, the notification is still
                // posted.
                boolean showNotification = true;
                try {
                    showNotification = PreferenceHelper.getBoolean("notification_on_off", true);
                    Logger.getInstance().info("NotificationReceiver", "开启通知？  >>>  " + showNotification);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (showNotification) {
                    // NotificationHelper2 keeps the scheduled run in JsonCache "unread_message".
                    List<BaseScriptMessage> offlineList = JsonCache.get("unread_message", new TypeToken<List<BaseScriptMessage>>() {
                    }.getType());
                    // A null result means nothing is cached. An empty list passes this check but
                    // posts nothing, because no due message is found.
                    if (offlineList != null) {
                        Logger.getInstance().info("NotificationReceiver", "有offline数据");
                        showOfflineNotification(offlineList, context);
                    } else {
                        Logger.getInstance().info("NotificationReceiver", "不存在offline数据");
                    }
                }
            }
        }
    }

    /**
     * 展示离线通知
     *
     * @param list    离线队列
     * @param context context
     */
    private void showOfflineNotification(List<BaseScriptMessage> list, Context context) {
        // Scans the whole list and keeps the last message whose display time is at most now plus
        // 30 seconds. For display times now+10s, now+20s and now+60s, in that order, it picks the
        // second message, at position 1, which gives a count of 2. The count is the list position
        // plus one, so it assumes the list is in display-time order.
        try {
            long limitTimeAfterNow = 30 * 1000 + System.currentTimeMillis();
            BaseScriptMessage theLastTextChatMessage = null;
            for (BaseScriptMessage message : list) {
                // 获取最后一条将要被显示的message
                if (limitTimeAfterNow >= message.getDisplayTime()) {
                    theLastTextChatMessage = message;
                }
            }

            // When no message is due, position stays 0 and the count is 1. postNotification then
            // returns early because the message is null.
            int position = 0;
            if (null != theLastTextChatMessage) {
                position = list.indexOf(theLastTextChatMessage);
            }
            // 现在应该有的角标数量
            int showingCount = position + 1;
            // The 3000 ms value only moves the timestamp shown on the notification forward; the
            // notification is posted right away.
            postNotification(theLastTextChatMessage, showingCount, context, 3000);
        } catch (Exception e) {
            // Any exception from the cached data or the notification calls is printed and
            // swallowed, so a failure here only means no notification appears.
            e.printStackTrace();
        }
    }

    private void postNotification(BaseScriptMessage theLastTextChatMessage, int pendingCount, Context context, long displayDelay) {
        if (null == theLastTextChatMessage) {
            return;
        }
        // A random id for each post adds a new notification instead of replacing the previous one.
        int notificationID = UUID.randomUUID().hashCode();
        // The main line shows every message in simplified Chinese.
        Language lang = Language.ZH_CN;
        String title;
        // Uses the message's simplified-Chinese text, and falls back to the notification_title
        // string when that text is null or empty.
        if (TextUtils.isEmpty(theLastTextChatMessage.getContent(lang))) {
            title = context.getString(R.string.notification_title);
        } else {
            title = theLastTextChatMessage.getContent(lang);
        }

        String contentText;
        // With more than one due message, the notification_message_count string is formatted with
        // the count and the text. For a count of 3 it combines 3 with the latest text; with a
        // count of 1 the text is shown alone.
        if (pendingCount > 1) {
            contentText = context.getString(R.string.notification_message_count, pendingCount, title);
        } else {
            contentText = title;
        }

        // The title is always the app name, read through the application instance.
        String contentTitle = EXmsgApp.getInstance().getResources().getString(R.string.app_name);
        // NEW_TASK, SINGLE_TOP and REORDER_TO_FRONT make a tap reuse a running SplashActivity or
        // bring it to the front instead of always creating one. The isNotificationOpen extra marks
        // the launch as coming from a notification.
        android.content.Intent intent = new android.content.Intent(EXmsgApp.getInstance(), SplashActivity.class);
        intent.setAction(android.content.Intent.ACTION_MAIN);
        intent.addCategory(android.content.Intent.CATEGORY_LAUNCHER);
        intent.putExtra("isNotificationOpen", true);
        intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        // The request code is fixed to the app_name resource id and FLAG_UPDATE_CURRENT is set.
        // Every notification therefore shares one PendingIntent, whose extras are refreshed by the
        // latest post.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, R.string.app_name, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // On Android 8.0 and later, a notification posted to a channel id that has not been
        // created is not shown, so "extra_notification_default" has to exist as a channel.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "extra_notification_default");
        // Auto-cancel removes the notification once it is tapped.
        Notification notification = builder.setAutoCancel(true)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.app_icon))
                .setSmallIcon(R.mipmap.app_icon)
                .setContentText(contentText)
                .setContentTitle(contentTitle)
                .setContentIntent(pendingIntent)
                .setWhen(System.currentTimeMillis() + displayDelay)
                .build();
        Logger.getInstance().info("NotificationReceiver", "通知栏service接收");
        notificationManager.notify(notificationID, notification);
    }

    private static boolean isAppInForeground(Context context) {
        return AppUtils.isAppInForeground(context);
    }
}
