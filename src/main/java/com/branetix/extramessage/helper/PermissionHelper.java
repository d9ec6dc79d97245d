/*
 * Checks and requests the storage write permission for the given activity.
 * PermissionResultListener's onResult forwards to onPermissionResult by default, so a listener may
 * override either one; a listener that overrides neither gets a callback that does nothing.
 */
package com.branetix.extramessage.helper;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * 运行时权限：请求码 8 为存储权限。已有权限时立即回调；否则向系统申请，回调不再发生
 * （调用方的页面都不把 onRequestPermissionsResult 交回这里）
 */
public class PermissionHelper {

    /**
     * Only this permission is checked and requested, whatever requestCode is passed.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /** 授权结果；两个方法按调用方的写法取其一实现 */
    public interface PermissionResultListener {
        default void onResult(int requestCode) {
            onPermissionResult(requestCode);
        }

        default void onPermissionResult(int requestCode) {
        }
    }

    public static void requestPermission(Activity activity, int requestCode, PermissionResultListener listener) {
        if (ContextCompat.checkSelfPermission(activity, STORAGE[0]) == PackageManager.PERMISSION_GRANTED) {
            listener.onResult(requestCode);
            return;
        }
        ActivityCompat.requestPermissions(activity, STORAGE, requestCode);
    }
}
