package com.branetix.extramessage.util;

import com.branetix.extramessage.utils.AppInfo;

/**
 * Identifies this installation for guests: the installation's one identifier.
 */
public class DeviceUtil {

    /** Sets up the installation's ids early (AppInfo). */
    public static void init() {
        AppInfo.init();
    }

    public static String getGuestIdentification() {
        return AppInfo.getIdentifier();
    }

    /** The identifier to show: its first 8 and last 4 characters with "****" between. */
    public static String getShortIdentification() {
        String id = getGuestIdentification();
        if (id.length() <= 12) {
            return id;
        }
        return id.substring(0, 8) + "****" + id.substring(id.length() - 4);
    }
}
