/*
 * Builds and schedules local notifications for script messages. showNotification posts one
 * notification that opens the splash screen. scheduleUnreadNotifications checks the user setting
 * and hands a copy of the unread list to scheduleAlarm. That method saves the whole list in the
 * JSON cache and sets one exact alarm, at the first message's display time, which wakes
 * NotificationReceiver.
 */
package com.branetix.extramessage.utils;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.branetix.extramessage.AppContext;
import com.branetix.extramessage.R;
import com.branetix.extramessage.PreferenceHelper;
import com.branetix.extramessage.entity.response.script.BaseScriptMessage;
import com.branetix.extramessage.entity.response.script.Language;
import com.branetix.extramessage.receiver.NotificationReceiver;
import com.branetix.extramessage.view.activity.SplashActivity;

import io.galvafen.utils.common.ResHelper;
import io.galvafen.utils.util.Collections;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class NotificationHelper2 {

    public static int getNotificationIcon() {
        // API 21 and above use a separate notification drawable; older versions use the launcher
        // icon.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return R.drawable.ic_notify_21;
        }
        return R.drawable.ic_launcher;
    }

    public static void showNotification(BaseScriptMessage msg, Context mContext, long oneDayTime) {
        if (msg == null) {
            return;
        }

        // The simplified Chinese content becomes the body; an empty one falls back to the default
        // notification string.
        String contentText = TextUtils.isEmpty(msg.getContent(Language.ZH_CN)) ? ResHelper.getString(R.string.notification_title) : msg.getContent(Language.ZH_CN);

        String titleText = AppContext.getInstance().getResources().getString(R.string.m_app_name);
        Intent intent = new Intent(AppContext.getInstance(), SplashActivity.class);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.putExtra("isNotificationOpen", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        // The request code is a fixed resource id, so every call shares one PendingIntent, and
        // FLAG_UPDATE_CURRENT refreshes its extras instead of creating a new one.
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, R.string.app_name, intent, PendingIntent
                .FLAG_UPDATE_CURRENT);

        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context
                .NOTIFICATION_SERVICE);
        Notification notification;
        // On API 26 and above the notification only appears if a channel with this id has been
        // created.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext, "extra_notification_default");
        mBuilder.setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_SOUND) //设置声音
                .setSmallIcon(getNotificationIcon())
                .setContentText(contentText)
                .setContentTitle(titleText)
                .setContentIntent(pendingIntent)
                .setWhen(System.currentTimeMillis() + oneDayTime);

        notification = mBuilder.build();
        if (notificationManager != null) {
            // A random id for each call means each notification is added next to earlier ones
            // instead of replacing them.
            int id = UUID.randomUUID().hashCode();
            notificationManager.notify("com.branetix.extramessage", id, notification);
        }
    }

    public static void scheduleUnreadNotifications(List<BaseScriptMessage> unreadNotifications) {
        // The list must not be null; an empty list schedules nothing.
        if (unreadNotifications.size() == 0) {
            return;
        }

        // Notifications stay on unless the "notification_on_off" preference was stored as false.
        boolean equipState = PreferenceHelper.getBoolean("notification_on_off", true);
        if (!equipState) {
            return;
        }

        List<BaseScriptMessage> toNotifyMsgList = new ArrayList<>();
        toNotifyMsgList.addAll(unreadNotifications);
        scheduleAlarm(toNotifyMsgList);
    }

    private static void scheduleAlarm(List<BaseScriptMessage> toNotifyMsgList) {
        if (Collections.isEmpty(toNotifyMsgList)) {
            return;
        }

        try {
            AlarmManager alarmManager = (AlarmManager) AppContext.getInstance().getSystemService(Context
                    .ALARM_SERVICE);
            if (alarmManager == null) {
                return;
            }
            Intent intent = new Intent(AppContext.getInstance(), NotificationReceiver.class);
            intent.setAction("show_notification");
            JsonCache.save("unread_message", toNotifyMsgList);

            // Only the first message's display time is used, and RTC reads it as wall-clock
            // milliseconds.
            long nextTime = toNotifyMsgList.get(0).getDisplayTime();

            // Request code 0 with the same action and component gives the same PendingIntent on
            // every call, so a new alarm set with it replaces any earlier one.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(AppContext.getInstance(), 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            // API 23 and above fire exactly even while the device is idle. API 19 to 22 use
            // setExact. Older versions use set, which was already exact before API 19.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC, nextTime, pendingIntent);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                alarmManager.setExact(AlarmManager.RTC, nextTime, pendingIntent);
            } else {
                alarmManager.set(AlarmManager.RTC, nextTime, pendingIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
