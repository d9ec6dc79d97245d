/*
 * Each start of this service runs a login and sync check on a background executor and sets a
 * wakeup alarm that will broadcast to CheckBuyReceiver fifteen minutes later. The check reads two
 * preference flags and, for a logged-in user, starts a feed-record sync when no sync has happened
 * yet or a ticket restore is still pending.
 */
package com.branetix.extramessage.services;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;

import com.branetix.extramessage.define.PreferenceHelper;
import com.branetix.extramessage.manager.BackgroundExecutor;
import com.branetix.extramessage.manager.ChapterNameFormatter;
import com.branetix.extramessage.manager.GameManager;
import com.branetix.extramessage.notification.CheckBuyReceiver;
import com.branetix.extramessage.util.Logger;

public class CheckBuyService extends android.app.Service {
    private int checkCount = 0;//检查的次数

    @Override
    public IBinder onBind(Intent intent) {
        Logger.d("onBind: 绑定为空");
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Each start adds one to the counter, and the increment runs on the executor's
                // thread.
                checkCount++;
                checkLoginStatus();
            }
        });

        //就算进程被意外杀死了, 也能过十五分钟之后利用alarmManager唤醒
        AlarmManager manager = (AlarmManager) getSystemService(ALARM_SERVICE);
        Intent pushIntent = new Intent(CheckBuyService.this, CheckBuyReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(CheckBuyService.this, 0, pushIntent, 0);
        // The delay is 15 * 60 * 1000 = 900000 ms on the since-boot clock, and the alarm wakes the
        // device. Each start builds the same request code and intent, so the new alarm replaces
        // any earlier one.
        manager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime() + 15 * 60 * 1000, pendingIntent);

        // The base Service returns START_STICKY here, so the system may recreate the service after
        // killing it.
        return super.onStartCommand(intent, flags, startId);
    }


    /**
     * 检查是否登录
     */
    private void checkLoginStatus() {
        boolean has_sync = PreferenceHelper.getBoolean("has_sync", false);
        boolean needRestoreByTicket = PreferenceHelper.getBoolean("needRestoreByTicket", true);
        if (GameManager.INSTANCE.getUser().hasLogin()) {
            Logger.getInstance().info("已经登录了");
            // needRestoreByTicket defaults to true, so the first check by a logged-in user syncs.
            // The flag is cleared before the sync starts, so later checks sync again only while
            // has_sync stays false.
            if (!has_sync || needRestoreByTicket) {
                PreferenceHelper.putBoolean("needRestoreByTicket", false);

                Logger.ds("checkLogin: 没有同步过/需要同步 投喂记录");
                //查询一下投喂记录
                ChapterNameFormatter.syncFeedRecords(null);
            }
        } else {
            Logger.getInstance().info("还没有登录");
        }

    }
}
