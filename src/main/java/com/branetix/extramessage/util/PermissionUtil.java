/*
 * Asks for both storage permissions when write access is not yet granted; the answer arrives in
 * the Activity's onRequestPermissionsResult with REQUEST_EXTERNAL_STORAGE as its request code.
 */
package com.branetix.extramessage.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

/**
 * 存储权限：没有授予时向用户请求，结果回到 Activity 的 onRequestPermissionsResult
 */
public class PermissionUtil {
    public static final int REQUEST_EXTERNAL_STORAGE = 1;

    private static final String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public static void verifyStoragePermissions(Activity activity) {
        // Only the write permission is checked, yet both entries of PERMISSIONS_STORAGE are
        // requested together.
        int permission = ActivityCompat.checkSelfPermission(activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
        }
    }
}
