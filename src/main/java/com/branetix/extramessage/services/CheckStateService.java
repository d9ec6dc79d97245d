package com.branetix.extramessage.services;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.os.SystemClock;

import com.branetix.extramessage.define.PreferenceHelper;
import com.branetix.extramessage.manager.DataManager;
import com.branetix.extramessage.manager.ChapterNameFormatter;
import com.branetix.extramessage.manager.MusicManager;
import com.branetix.extramessage.manager.BackgroundExecutor;
import com.branetix.extramessage.notification.CheckBuyReceiver;
import com.branetix.extramessage.util.Constant;
import com.branetix.extramessage.util.Logger;

public class CheckStateService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Static flag so repeated start commands register the receiver only once per service
        // instance. It is set right after registering and cleared in onDestroy.
        if (!Constant.isRegister) {
            registerStateReceiver();
            Constant.isRegister = true;
        }

        //投喂
        scheduleCheck();


        return super.onStartCommand(intent, flags, startId);
    }


    private void registerStateReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);//锁屏
        filter.addAction(Intent.ACTION_SCREEN_ON);//开屏
        filter.addAction(Intent.ACTION_USER_PRESENT);//解锁
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);//home 、 长home 关闭
        registerReceiver(stateReceiver, filter);
    }


    /**
     * Tracks screen state in "background_music_on_lock": true from screen off until the next
     * screen on or unlock.
     */
    BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // Home, recent apps and assist clear "isFirstResume". The "lock" reason is only
            // logged.
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                String reason = intent.getStringExtra("reason");
                if ("homekey".equals(reason)) {
                    //home 关闭
                    resetFirstResume();
                } else if ("recentapps".equals(reason)) {
                    //长按home 关闭
                    resetFirstResume();
                } else if ("lock".equals(reason)) {
                    Logger.ds("onReceive: 锁屏");
                } else if ("assist".equals(reason)) {
                    resetFirstResume();
                }
            }

            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                Logger.ds("screen on");
                PreferenceHelper.put("background_music_on_lock", false);
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                Logger.ds("screen off --- 暂停背景音乐");
                // Music is paused on screen off, but nothing here resumes it. Screen on and unlock
                // only clear the flag.
                MusicManager.INSTANCE.pause();
                PreferenceHelper.put("background_music_on_lock", true);
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                Logger.ds("screen unlock");
                PreferenceHelper.put("background_music_on_lock", false);
            }
        }
    };


    private void resetFirstResume() {
        PreferenceHelper.put("isFirstResume", false);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(stateReceiver);
        Constant.isRegister = false;
    }


    /**
     * 功能：投喂任务调度
     */
    private void scheduleCheck() {

        // The login check runs on the background executor, off the main thread that delivers
        // onStartCommand.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                checkLoginState();
            }
        });

        AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // 1000 * 60 * 15 = 900000 ms.
        int interval = 1000 * 60 * 15;//15分钟
        Intent cancer = new Intent(this, CheckBuyReceiver.class);
        // Request code 0 and an equal Intent yield the same PendingIntent each time, so a new
        // set() replaces the pending alarm instead of adding another.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, cancer, 0);
        // One-shot alarm on the elapsed-since-boot clock that wakes the device. It repeats only if
        // onStartCommand runs again.
        am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + interval, pendingIntent);
    }

    //检测有没有用户登录了，当默认账号成功登录后。
    //就需要执行一遍数据恢复
    private void checkLoginState() {
        boolean hasSync = PreferenceHelper.get("has_sync", false);
        // Defaults to true, so the first check after login always syncs.
        boolean needRestore = PreferenceHelper.get("needRestoreByTicket", true);
        if (DataManager.INSTANCE.getUser().hasLogin()) {
            if (!hasSync || needRestore) {
                // Cleared before the sync call, not after it.
                PreferenceHelper.put("needRestoreByTicket", false);
                Logger.ds("checkLogin: 没有同步过/需要同步 投喂记录");
                ChapterNameFormatter.syncFeedRecords(null);
            }
        } else {
            Logger.getInstance().info("还没有登录");
        }
    }

}
