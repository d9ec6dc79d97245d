package com.branetix.extramessage.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;

/**
 * Renders a view as it is laid out into a picture.
 */
public class ViewImageUtils {

    /**
     * Saves the view as a JPEG in the gallery folder; returns the file, or null when none was
     * written.
     */
    public static File saveViewToFile(View view, Context context) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = BitmapSaver.saveBitmapAsJpeg(context, bitmap, null);
        bitmap.recycle();
        return file;
    }
}
