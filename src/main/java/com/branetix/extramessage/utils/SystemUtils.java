/*
 * Device and permission helpers: reading a system property through the getprop command, sending
 * the user to notification or app settings, running callbacks after a runtime-permission request
 * with a rationale dialog, and probing an app-op through reflection. getSystemProperty feeds
 * isFlymeOs, checkAppOp feeds isOpNoteAllowed, and openAppSettings is reused by the notification
 * dialog. Both permission helpers hand the request to the Permissions utility and share the
 * PermissionRationale dialog the library shows before asking again.
 */
package com.branetix.extramessage.utils;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.branetix.extramessage.R;
import com.branetix.extramessage.view.dialog.MessageDialog;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import io.galvafen.library.functions.Action0;
import io.galvafen.utils.util.Permissions;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.List;

public class SystemUtils {

    /**
     * Runs "getprop <propName>" as a child process and returns its first output line. It returns
     * null when the command cannot run, and readLine also gives null when the process prints
     * nothing.
     */
    private static String getSystemProperty(String propName) {
        String line;
        BufferedReader input = null;
        Process ignored = null;
        try {
            ignored = Runtime.getRuntime().exec("getprop " + propName);
            input = new BufferedReader(new InputStreamReader(ignored.getInputStream()), 1024);
            line = input.readLine();
            input.close();
        } catch (IOException ex) {

            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                }
            }
            if (ignored != null) {
                ignored.destroy();
            }
        }
        return line;
    }

    public static void showNotificationSettingDialog(final Context context) {
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
        // The dialog appears only when notifications are off for this app; otherwise the call does
        // nothing.
        if (!notificationManagerCompat.areNotificationsEnabled()) {
            MessageDialog.showCustom(context, context.getString(R.string.game_notice),
                    context.getString(R.string.notification_game_hint),
                    context.getString(R.string.go_to_setting),
                    context.getString(R.string.action_cancel), new Action0() {
                        @Override
                        public void call() {
                            // Sends the user to this app's system details screen, where
                            // notifications can be turned on.
                            openAppSettings(context);
                        }
                    }, new Action0() {
                        // Cancel only dismisses the dialog; no further action runs.
                        @Override
                        public void call() {

                        }
                    }).show();
        }
    }

    public static void requestPermission(Context context, final Action0 onGranted, final Action0 onDenied, String... permissions) {
        // When the check passes, onGranted runs at once on the caller's thread. Otherwise
        // onGranted or onDenied runs later from the listener, so callers must not assume either
        // has run when this returns.
        if (!Permissions.hasSelfPermission(context, permissions)) {
            Permissions.requestPermission(context, new PermissionRationale(), new Permissions.onRequestPermissionListener() {
                @Override
                public void onRequestFailure(List<String> deniedPermissions) {
                    onDenied.call();
                }

                @Override
                public void onRequestSuccess(List<String> grantPermissions) {
                    onGranted.call();
                }
            }, permissions);
        } else {
            onGranted.call();
        }
    }

    /**
     * Same flow as requestPermission, but a denial is dropped, so onGranted is the only outcome
     * callers ever see.
     */
    public static void requestPermissionOrRun(Context context, final Action0 onGranted, String... permissions) {
        if (!Permissions.hasSelfPermission(context, permissions)) {
            Permissions.requestPermission(context, new PermissionRationale(), new Permissions.onRequestPermissionListener() {
                @Override
                public void onRequestFailure(List<String> deniedPermissions) {

                }

                @Override
                public void onRequestSuccess(List<String> grantPermissions) {
                    onGranted.call();
                }
            }, permissions);
        } else {
            onGranted.call();
        }
    }

    /**
     * The library hands this dialog the permission list as data. It turns the names into readable
     * text and continues or cancels the request through the RequestExecutor.
     */
    static class PermissionRationale implements Rationale {

        @Override
        public void showRationale(Context context, Object data, final RequestExecutor response) {
            List<String> permissions = Permission.transformText(context, (List<String>) data);
            // The whole list goes into the format string through its toString, so the names appear
            // bracketed and comma-separated.
            String message = String.format(context.getString(R.string.rationale_dialog_msg), permissions);
            // Not cancelable, so the request is continued or cancelled only through the two
            // buttons.
            new AlertDialog.Builder(context)
                    .setCancelable(false)
                    .setTitle(context.getString(R.string.rationale_dialog_title))
                    .setMessage(message)
                    .setPositiveButton(context.getString(R.string.rationale_dialog_positive), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (response != null)
                                response.execute();
                        }
                    })
                    .setNegativeButton(context.getString(R.string.rationale_dialog_negative), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (response != null)
                                response.cancel();
                        }
                    })
                    .show();
        }
    }

    public static boolean isFlymeOs() {
        String flymeOSFlag;
        // A null or empty property, from getprop failing or printing nothing, gives false.
        if (TextUtils.isEmpty(flymeOSFlag = getSystemProperty("ro.build.display.id"))) {
            return false;
        }

        // The second test lowercases the id, so the marker matches in any letter case.
        return flymeOSFlag.contains("flyme") || flymeOSFlag.toLowerCase().contains("flyme");
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static boolean checkAppOp(Context context, int op) {
        boolean isAllowed = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Outside an incoming binder call this returns the process's own uid, so the check
            // applies to this app.
            final int uid = Binder.getCallingUid();
            AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            try {
                // checkOp(int, int, String) is looked up by reflection; any failure to find or
                // invoke it leaves isAllowed false.
                Method method = AppOpsManager.class.getDeclaredMethod("checkOp", int.class, int.class, String.class);
                int invoke = (Integer) method.invoke(appOpsManager, op, uid, context.getPackageName());
                // Only MODE_ALLOWED counts; every other mode returned gives false.
                if (invoke == AppOpsManager.MODE_ALLOWED)
                    isAllowed = true;
            } catch (Exception e) {

            }
        }
        return isAllowed;
    }

    public static void openAppSettings(Context context) {
        // The package: URI makes the details screen open on this app.
        Uri uri = Uri.parse("package:" + context.getApplicationInfo().packageName);
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
        context.startActivity(intent);
    }

    public static boolean isOpNoteAllowed(Context context) {
        // Defaults to true below KitKat, where no app-op check is made. From KitKat on, the result
        // comes from checkAppOp with op code 24.
        boolean isAllowed = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            isAllowed = checkAppOp(context, 24);
        }
        return isAllowed;
    }

}
