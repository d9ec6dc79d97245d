package io.galvafen.library;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.SystemClock;
import android.widget.Toast;

import io.galvafen.utils.common.ResHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The stack of running activities (ViewModelActivity adds itself on create and removes itself on
 * destroy) and the application they run in.
 */
public class AppManager {
    private static final long EXIT_INTERVAL = 2000;
    private static final List<Activity> activities = new ArrayList<>();
    private static long lastBackPressed = -1;

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /** The activity created last that is still alive, or null. */
    public static Activity currentActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /** Finishes every running activity of the class. */
    public static void finishActivity(Class<? extends Activity> activityClass) {
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass() == activityClass) {
                activity.finish();
            }
        }
    }

    public static void finishAllActivity() {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }

    /** The first press shows a hint; a second one within 2 s finishes every activity. */
    public static void exitByDoublePressed(Context context) {
        long now = SystemClock.elapsedRealtime();
        if (lastBackPressed >= 0 && now - lastBackPressed < EXIT_INTERVAL) {
            lastBackPressed = -1;
            finishAllActivity();
        } else {
            lastBackPressed = now;
            Toast.makeText(context, R.string.lib_press_again_to_exit, Toast.LENGTH_SHORT).show();
        }
    }

    /** The running application. */
    public static Application getApplication() {
        return (Application) ResHelper.getContext();
    }
}
