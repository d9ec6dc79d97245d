/*
 * Judges the answer to the storage request that PermissionUtil made for SettingActivity, and
 * routes it to one of three activity callbacks.
 */
package com.branetix.extramessage.setting;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import com.branetix.extramessage.util.PermissionUtil;

/**
 * 设置页检查更新时申请存储权限（PermissionUtil）的结果：授予后检查更新
 * (onStoragePermissionGranted)；拒绝时提示 (onStoragePermissionDenied)；
 * 拒绝且不再询问时引导去设置里开启 (showStorageSettingsDialog)。
 */
final class PermissionResultHandler {

    private PermissionResultHandler() {
    }

    static void handle(SettingActivity target, int requestCode, int[] grantResults) {
        if (requestCode != PermissionUtil.REQUEST_EXTERNAL_STORAGE) {
            return;
        }
        // Starts false for an empty array, and any denied entry turns it false. It ends true only
        // when there is at least one result and all are granted.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            target.onStoragePermissionGranted();
        } else if (!ActivityCompat.shouldShowRequestPermissionRationale(target,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            target.showStorageSettingsDialog();
        } else {
            target.onStoragePermissionDenied();
        }
    }
}
