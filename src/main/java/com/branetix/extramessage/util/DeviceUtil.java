package com.branetix.extramessage.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.branetix.extramessage.base.EXmsgApp;

import java.util.UUID;

/**
 * Identifies this installation for guests: a random id made once and kept.
 */
public class DeviceUtil {

    public static String getGuestIdentification() {
        SharedPreferences preferences = EXmsgApp.getAppContext().getSharedPreferences("device", Context.MODE_PRIVATE);
        String id = preferences.getString("guest_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            preferences.edit().putString("guest_id", id).apply();
        }
        return id;
    }
}
