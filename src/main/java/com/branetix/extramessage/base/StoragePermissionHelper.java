package com.branetix.extramessage.base;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.lang.ref.WeakReference;

import b.a.a_2;

/**
 * 存储权限: asks for the storage permission the update download needs, in the manner of a
 * PermissionsDispatcher helper. Granted, the splash screen downloads
 * (onStoragePermissionGranted); a second ask is explained first (showStoragePermissionRationale);
 * a refusal ends the start (onStoragePermissionDenied), a refusal for good points to the settings
 * (showStoragePermissionSettingsDialog).
 */
final class StoragePermissionHelper {

    private static final int REQUEST_STORAGE = 0;

    private static final String[] PERMISSION_STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private StoragePermissionHelper() {
    }

    static void requestPermission(SplashScreenActivity target) {
        if (hasPermission(target)) {
            target.onStoragePermissionGranted();
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(target, PERMISSION_STORAGE[0])) {
            target.showStoragePermissionRationale(new StorageRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_STORAGE, REQUEST_STORAGE);
        }
    }

    static void onPermissionResult(SplashScreenActivity target, int requestCode, int[] grantResults) {
        if (requestCode != REQUEST_STORAGE) {
            return;
        }
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            target.onStoragePermissionGranted();
        } else if (!ActivityCompat.shouldShowRequestPermissionRationale(target, PERMISSION_STORAGE[0])) {
            target.showStoragePermissionSettingsDialog();
        } else {
            target.onStoragePermissionDenied();
        }
    }

    private static boolean hasPermission(SplashScreenActivity target) {
        return ContextCompat.checkSelfPermission(target, PERMISSION_STORAGE[0]) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The rationale dialog's answer: go on asking, or give up as on a refusal.
     */
    private static final class StorageRequest implements a_2 {

        private final WeakReference<SplashScreenActivity> weakTarget;

        StorageRequest(SplashScreenActivity target) {
            weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            SplashScreenActivity target = weakTarget.get();
            if (target != null) {
                ActivityCompat.requestPermissions(target, PERMISSION_STORAGE, REQUEST_STORAGE);
            }
        }

        @Override
        public void cancel() {
            SplashScreenActivity target = weakTarget.get();
            if (target != null) {
                target.onStoragePermissionDenied();
            }
        }
    }
}
