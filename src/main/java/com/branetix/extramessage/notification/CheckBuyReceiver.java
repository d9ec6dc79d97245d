/*
 * Starts CheckBuyService for every broadcast it receives, without reading the intent's action or
 * extras.
 */
package com.branetix.extramessage.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.branetix.extramessage.services.CheckBuyService;

public class CheckBuyReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        context.startService(new Intent(context, CheckBuyService.class));
    }
}
