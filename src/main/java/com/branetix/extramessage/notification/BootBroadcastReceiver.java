package com.branetix.extramessage.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.branetix.extramessage.base.SplashScreenActivity;
import com.branetix.extramessage.util.Logger;

/**
 * 功能：监听手机开机的广播通知
 */

public class BootBroadcastReceiver extends BroadcastReceiver {

    String bootAction = "android.intent.action.BOOT_COMPLETED";

    @Override
    public void onReceive(final Context context, final Intent intent) {
        //开机启动APP，此BroadcastReceiver将在手机开机启动时被调用
        Logger.ds("收到广播了...");
        // Only BOOT_COMPLETED launches the app; any other broadcast delivered here is just logged.
        if (intent.getAction().equals(bootAction)) {
            Logger.ds("启动 异次元通讯 ...");
            Intent splashIntent = new Intent(context, SplashScreenActivity.class);
            // A receiver's Context is not an Activity, so starting an activity from it requires
            // FLAG_ACTIVITY_NEW_TASK.
            splashIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(splashIntent);
        }
    }

}
