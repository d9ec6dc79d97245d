/*
 * Schedules one-shot alarms that broadcast to NotificationReceiver at a given wall-clock time.
 * Each carries either a list of subtitle lines (notifyType 1) or a chapter (notifyType 0). The
 * public entry point checks the notification preference and filters the list, then hands it to the
 * list overload, which builds the intent and registers it with AlarmManager.
 */
package com.branetix.extramessage.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.branetix.extramessage.base.EXmsgApp;
import com.branetix.extramessage.define.PreferenceHelper;
import com.branetix.extramessage.model.Chapter;
import com.branetix.extramessage.model.SubtitleLine;
import com.branetix.extramessage.receiver.NotificationReceiver;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @function 设置通知
 */
public class CreateAlarmToNotifyUtil {

	/**
	 * @function 创建定时消息提醒
	 * @param subtitleLineList
	 * @param  showTime
   */
	public static void createAlarmToNotifyForRestSubtitleLines(List<SubtitleLine> subtitleLineList, long showTime) {

		// The preference defaults to true, so alarms are scheduled unless the setting was turned
		// off.
		if(PreferenceHelper.getBoolean("notification_on_off", true)) {

            if(subtitleLineList == null || subtitleLineList.size() == 0) {
                return;

            } else if(subtitleLineList.size() == 1) {

                // A single remaining line that carries both option texts gets no alarm; an empty
                // or null list gets none either.
                SubtitleLine subtitleLine = subtitleLineList.get(0);
                if(StringUtil.noEmpty(subtitleLine.getOption1()) && StringUtil.noEmpty(subtitleLine.getOption2())) {
                    return;
                }
            }


            List<SubtitleLine> nSameToOptionSubtitleLines = new ArrayList<>();
            // Copying into an ArrayList makes the later Serializable cast hold whatever List type
            // the caller passed.
            nSameToOptionSubtitleLines.addAll(subtitleLineList);
            //判断两个分支都是空的情况
            SubtitleLine nsameToOption = findNSameOptionSubtitleLine(subtitleLineList);
            if(nsameToOption != null) {
            }

            createAlarmToNotify(nSameToOptionSubtitleLines, showTime);
        }
	}

	private static void createAlarmToNotify(List<SubtitleLine> subtitleLineList, long showTime) {

        // Nothing is scheduled for an empty list.
        if(ToolUtil.isListEmpty(subtitleLineList)) return;

		try {
			AlarmManager alarmManager = (AlarmManager) EXmsgApp.getInstance().getSystemService(Context.ALARM_SERVICE);
			Intent intent = new Intent(EXmsgApp.getInstance(), NotificationReceiver.class);
			intent.putExtra("subtitlelines", (Serializable) subtitleLineList);
			intent.putExtra("notifyType", 1);		//设置通知类型为直接消息提醒
			// The request code is showTime cut to its low 32 bits, so alarms at different times
			// normally get separate PendingIntents; FLAG_ONE_SHOT lets each one be sent only once.
			PendingIntent pendingIntent = PendingIntent.getBroadcast(EXmsgApp.getInstance(), (int)showTime, intent, PendingIntent.FLAG_ONE_SHOT);
			// RTC counts wall-clock milliseconds and does not wake the device; the broadcast is
			// delivered once the device is next awake.
			alarmManager.set(AlarmManager.RTC, showTime, pendingIntent);
			Logger.getInstance().info("创建通知  >>> showTime  " + showTime + "   systemTime  >>>  " + System.currentTimeMillis());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * @function 创建chapter提醒
     */
    private static void createAlarmToNotify(Chapter chapter, long showTime) {
        if(chapter == null) return;
		try {
			AlarmManager alarmManager = (AlarmManager) EXmsgApp.getInstance().getSystemService(Context.ALARM_SERVICE);
			Intent intent = new Intent(EXmsgApp.getInstance(), NotificationReceiver.class);
			intent.putExtra("chapter", chapter);
			intent.putExtra("notifyType", 0);		//设置通知类型为章节提醒
			PendingIntent pendingIntent = PendingIntent.getBroadcast(EXmsgApp.getInstance(), (int)showTime, intent, PendingIntent.FLAG_ONE_SHOT);
			alarmManager.set(AlarmManager.RTC, showTime, pendingIntent);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }


    /**
     * Returns the first line whose two option texts are both empty and whose two goto chapter ids
     * are non-empty and equal; returns null when none matches, including for an empty list.
     */
    private static SubtitleLine findNSameOptionSubtitleLine(List<SubtitleLine> list) {
        for(int i = 0; i < list.size(); i++) {
            SubtitleLine subtitleLine = list.get(i);
            boolean nullOption1 = TextUtils.isEmpty(subtitleLine.getOption1());
            boolean nullOption2 = TextUtils.isEmpty(subtitleLine.getOption2());
            boolean sameOptionGotoChapterId = StringUtil.noEmpty(subtitleLine.getOption1GotoChapterId()) && StringUtil.noEmpty(subtitleLine.getOption2GotoChapterId()) && subtitleLine.getOption1GotoChapterId().equals(subtitleLine.getOption2GotoChapterId());
            if(nullOption1 && nullOption2 && sameOptionGotoChapterId) {
                return subtitleLine;
            }
        }
        return null;
    }
}
