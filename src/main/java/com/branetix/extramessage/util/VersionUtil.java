package com.branetix.extramessage.util;

import android.content.pm.PackageManager;

import com.branetix.extramessage.base.EXmsgApp;

import io.galvafen.utils.util.Systems;

/**
 * The installed app's version.
 */
public class VersionUtil {

    /** The version code of this package, or 0 when the package lookup fails. */
    public static int getAppVersionCode() {
        try {
            return EXmsgApp.getAppContext().getPackageManager()
                    .getPackageInfo(EXmsgApp.getAppContext().getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** The version name of this package, or "" when the package lookup fails. */
    public static String getAppVersionName() {
        return Systems.getVersionName(EXmsgApp.getAppContext());
    }
}
