package com.branetix.extramessage.util;

import com.branetix.extramessage.utils.AppInfo;

/**
 * Identifies this installation for guests: the installation's one identifier.
 */
public class DeviceUtil {

    public static String getGuestIdentification() {
        return AppInfo.getIdentifier();
    }
}
