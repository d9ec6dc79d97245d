package io.galvafen.utils.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

/**
 * The app's resources without a context at hand: they are read through the running application,
 * which the framework gives (ActivityThread.currentApplication) once the process has started.
 */
public class ResHelper {
    private static Context context;

    public static Context getContext() {
        if (context == null) {
            try {
                context = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            } catch (Exception e) {
                throw new IllegalStateException("no application", e);
            }
        }
        return context;
    }

    public static String getString(int resId) {
        return getContext().getString(resId);
    }

    public static String getString(int resId, Object... formatArgs) {
        return getContext().getString(resId, formatArgs);
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(getContext(), resId);
    }

    public static Drawable getDrawable(int resId) {
        return ContextCompat.getDrawable(getContext(), resId);
    }

    public static int getDimensionPixelOffsets(int resId) {
        return getContext().getResources().getDimensionPixelOffset(resId);
    }
}
