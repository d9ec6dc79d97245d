/*
 * Static helpers that read and write the system clipboard, map a type string to a badge drawable,
 * and decide whether the app is in the foreground on one of its chat screens. The methods share no
 * state. The clipboard writer uses the application context from AppContext, while the reader and
 * the foreground check use the context the caller passes.
 */
package com.branetix.extramessage.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;

import com.branetix.extramessage.AppContext;
import com.branetix.extramessage.R;
import com.branetix.extramessage.view.activity.conversation.ConversationActivity;
import com.branetix.extramessage.view.activity.story.MessageListActivity;

import io.galvafen.library.AppManager;
import io.galvafen.utils.util.Strings;

import java.util.List;

public class AppUtils {
    /**
     * Return clipboard text
     *
     * @param context context
     * @return the text in clipboard
     */
    public static String getClipboardText(Context context) {
        // The result stays empty unless every check below passes: a primary clip exists, its
        // description lists plain text, and its first item has non-null text.
        String text = "";
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (!clipboard.hasPrimaryClip()) {
        } else if (!(clipboard.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN))) {
            // Only plain text is read from the clipboard.
        } else {
            // Gets the clipboard as text.
            ClipData.Item item = clipboard.getPrimaryClip().getItemAt(0);
            if (item.getText() != null) {
                text = item.getText().toString();
            }
        }
        return text;
    }

    @SuppressLint({"NewApi", "ServiceCast"})
    public static void copyToClipboard(String text) {
        // Uses the application context from AppContext, so callers pass only the text.
        Context context = AppContext.getInstance();
        int sdk = Build.VERSION.SDK_INT;
        // Below Honeycomb only the older android.text.ClipboardManager is available. From
        // Honeycomb on, the text is wrapped in a plain-text ClipData labelled "Copied Text".
        if (sdk < android.os.Build.VERSION_CODES.HONEYCOMB) {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(text);
        } else {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            android.content.ClipData clip = android.content.ClipData.newPlainText("Copied Text", text);
            clipboard.setPrimaryClip(clip);
        }
    }

    public static int getFreeBadgeRes(String type) {
        // 0 means no badge; any type other than "free" leaves it unchanged.
        int res = 0;
        if (Strings.isEquals(type, "free")) {
            res = R.drawable.ic_free;
        }
        return res;
    }

    public static boolean isAppInForeground(Context context) {
        String myPackage = context.getPackageName();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the topmost task is fetched. The app counts as foreground when that task's top
        // activity belongs to this package and AppManager's current activity is a
        // ConversationActivity or MessageListActivity, so any other screen of the app yields
        // false.
        List<ActivityManager.RunningTaskInfo> runningTaskInfo = activityManager.getRunningTasks(1);
        if (runningTaskInfo.size() > 0 && myPackage.equals(runningTaskInfo.get(0).topActivity.getPackageName())) {
            Activity activity = AppManager.currentActivity();
            if(activity instanceof ConversationActivity || activity instanceof MessageListActivity)
                return true;
        }
        return false;
    }

}
