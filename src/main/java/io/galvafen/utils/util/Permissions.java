package io.galvafen.utils.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;

import java.util.List;

/** Runtime permissions, asked through AndPermission. */
public class Permissions {

    public interface onRequestPermissionListener {
        void onRequestSuccess(List<String> grantPermissions);

        void onRequestFailure(List<String> deniedPermissions);
    }

    public static boolean hasSelfPermission(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Asks for the permissions (showing the rationale first where the system wants one). */
    public static void requestPermission(Context context, Rationale rationale, final onRequestPermissionListener listener, String... permissions) {
        AndPermission.with(context)
                .permission(permissions)
                .rationale(rationale)
                .onGranted(listener::onRequestSuccess)
                .onDenied(listener::onRequestFailure)
                .start();
    }
}
