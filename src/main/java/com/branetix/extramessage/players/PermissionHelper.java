/*
 * Drives PlayerInfoEditActivity's photo permission flow in two steps. checkPhotoPermission starts
 * it, and the activity's permission result must then reach handlePermissionResult with the same
 * request code. Both camera and storage must be granted. The grant check and the rationale check
 * loop over the same array, so a permission added there changes both.
 */
package com.branetix.extramessage.players;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import permissions.dispatcher.PermissionRequest;

/**
 * 头像拍照/相册的权限 (in the form of a PermissionsDispatcher helper): with camera and storage
 * granted PlayerInfoEditActivity.selectPhoto() runs; otherwise they are asked for, after the
 * rationale dialog when the system wants one. A refusal toasts (onPhotoPermissionDenied); a
 * refusal with "don't ask again" offers the app's settings (showPhotoPermissionSettingsDialog).
 */
final class PermissionHelper {
    /**
     * Ties the system's answer back to this flow; handlePermissionResult ignores results carrying
     * any other code.
     */
    private static final int REQUEST_SELECT_PHOTO = 0;
    private static final String[] PERMISSION_SELECT_PHOTO = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private PermissionHelper() {
    }

    static void checkPhotoPermission(PlayerInfoEditActivity target) {
        // Already granted: no dialog, straight to the picker.
        if (hasSelfPermissions(target)) {
            target.selectPhoto();
        } else if (shouldShowRationale(target)) {
            target.showPermissionRationaleDialog(new SelectPhotoRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_SELECT_PHOTO, REQUEST_SELECT_PHOTO);
        }
    }

    static void handlePermissionResult(PlayerInfoEditActivity target, int requestCode, int[] grantResults) {
        if (requestCode != REQUEST_SELECT_PHOTO) {
            return;
        }
        // An empty result array, as when the request is interrupted, counts as a refusal.
        if (grantResults.length > 0 && allGranted(grantResults)) {
            target.selectPhoto();
        } else if (!shouldShowRationale(target)) {
            target.showPhotoPermissionSettingsDialog();
        } else {
            target.onPhotoPermissionDenied();
        }
    }

    private static boolean hasSelfPermissions(PlayerInfoEditActivity target) {
        for (String permission : PERMISSION_SELECT_PHOTO) {
            if (ContextCompat.checkSelfPermission(target, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * True as soon as one permission wants a rationale.
     */
    private static boolean shouldShowRationale(PlayerInfoEditActivity target) {
        for (String permission : PERMISSION_SELECT_PHOTO) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(target, permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A single denial fails the whole request; the caller checks first that the array is not
     * empty.
     */
    private static boolean allGranted(int[] grantResults) {
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Answer given to the rationale dialog: proceed asks the system with the same code, and cancel
     * treats the dialog refusal like a denial.
     */
    private static final class SelectPhotoRequest implements PermissionRequest {
        private final PlayerInfoEditActivity target;

        SelectPhotoRequest(PlayerInfoEditActivity target) {
            this.target = target;
        }

        @Override
        public void proceed() {
            ActivityCompat.requestPermissions(target, PERMISSION_SELECT_PHOTO, REQUEST_SELECT_PHOTO);
        }

        @Override
        public void cancel() {
            target.onPhotoPermissionDenied();
        }
    }
}
