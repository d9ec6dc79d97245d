package com.branetix.extramessage.utils;

import android.provider.Settings;
import android.text.TextUtils;

import com.branetix.extramessage.AppContext;
import com.branetix.extramessage.PreferenceHelper;

import java.util.UUID;

/**
 * Ids of this installation. The identifier names the local save files, so it never changes once
 * made; the device id is sent with logins and falls back to the identifier.
 */
public class AppInfo {

    private static String deviceId;

    public static synchronized void init() {
        if (deviceId == null) {
            String androidId = Settings.Secure.getString(AppContext.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
            deviceId = TextUtils.isEmpty(androidId) ? getIdentifier() : androidId;
        }
    }

    public static String getDeviceId() {
        init();
        return deviceId;
    }

    public static synchronized String getIdentifier() {
        String identifier = PreferenceHelper.getString("app_identifier", "");
        if (TextUtils.isEmpty(identifier)) {
            identifier = UUID.randomUUID().toString();
            PreferenceHelper.putString("app_identifier", identifier);
        }
        return identifier;
    }
}
