/*
 * Single-permission version of the photo flow, for SettingMoreActivity. openAppSettings checks
 * storage and then either proceeds, shows the rationale or asks the system, and the activity
 * forwards the system's answer to handlePermissionResult. Each check reads only
 * PERMISSION_STORAGE[0], the array's one entry. The rationale dialog's answer comes back through
 * StorageRequest.
 */
package com.branetix.extramessage.setting;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.lang.ref.WeakReference;

import b.a.a_2;

/**
 * 更多设置页检查更新前的存储权限，做法同 PermissionsDispatcher 的生成类：有权限就检查更新
 * (onStoragePermissionGranted)；再次申请前先说明 (showStoragePermissionDialog)；
 * 拒绝时提示 (onStoragePermissionDenied)，拒绝且不再询问时引导去设置里开启 (showStorageSettingsDialog)。
 */
final class PermissionHelper {

    /**
     * handlePermissionResult checks this code, so answers to the activity's other requests are
     * ignored.
     */
    private static final int REQUEST_STORAGE = 0;

    private static final String[] PERMISSION_STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private PermissionHelper() {
    }

    static void openAppSettings(SettingMoreActivity target) {
        // Already granted: no dialog, and the update check runs at once.
        if (ContextCompat.checkSelfPermission(target, PERMISSION_STORAGE[0]) == PackageManager.PERMISSION_GRANTED) {
            target.onStoragePermissionGranted();
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(target, PERMISSION_STORAGE[0])) {
            target.showStoragePermissionDialog(new StorageRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_STORAGE, REQUEST_STORAGE);
        }
    }

    static void handlePermissionResult(SettingMoreActivity target, int requestCode, int[] grantResults) {
        if (requestCode != REQUEST_STORAGE) {
            return;
        }
        // Only the first result is read, which covers the one permission requested; an empty array
        // counts as a refusal.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            target.onStoragePermissionGranted();
        } else if (!ActivityCompat.shouldShowRequestPermissionRationale(target, PERMISSION_STORAGE[0])) {
            target.showStorageSettingsDialog();
        } else {
            target.onStoragePermissionDenied();
        }
    }

    /**
     * 说明对话框的回答：继续申请，或者像拒绝一样放弃
     */
    private static final class StorageRequest implements a_2 {

        /**
         * Held weakly so a pending dialog answer does not keep a finished activity alive; once it
         * is gone, proceed and cancel do nothing.
         */
        private final WeakReference<SettingMoreActivity> weakTarget;

        StorageRequest(SettingMoreActivity target) {
            weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            SettingMoreActivity target = weakTarget.get();
            if (target != null) {
                ActivityCompat.requestPermissions(target, PERMISSION_STORAGE, REQUEST_STORAGE);
            }
        }

        @Override
        public void cancel() {
            SettingMoreActivity target = weakTarget.get();
            if (target != null) {
                target.onStoragePermissionDenied();
            }
        }
    }
}
