package io.galvafen.utils.util;

import android.content.ContentResolver;
import android.content.Context;

public class URIs {

    /** The android.resource:// address of one of the app's resources (e.g. a raw video). */
    public static String getResourcesUri(Context context, int resId) {
        return ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/" + resId;
    }
}
