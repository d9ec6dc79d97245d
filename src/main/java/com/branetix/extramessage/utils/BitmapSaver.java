/*
 * Writes a bitmap as a full-quality JPEG into a fixed folder on external storage. If the file was
 * written, it registers the file with the media store and broadcasts a new-picture intent carrying
 * the resulting content URI.
 */
package com.branetix.extramessage.utils;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.branetix.extramessage.AppContext;

import io.galvafen.utils.util.Bitmaps;

import java.io.File;

public class BitmapSaver {

    public static File saveBitmapAsJpeg(Context context, Bitmap source, String keyword) {
        File dir = new File(Environment.getExternalStorageDirectory().toString() + "/yiciyuan");
        if (!dir.exists()) {
            dir.mkdirs();
        }

        // The name is the current millisecond count, e.g. 1234567.jpg, so two saves in the same
        // millisecond target the same file.
        final File output = new File(dir, System.currentTimeMillis() + ".jpg");
        Bitmaps.toJPEGFile(source, output, 100);

        // Media registration runs only when the file is on disk after the write.
        if (output.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, output.getAbsolutePath());
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            Uri uri = AppContext.getInstance().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            AppContext.getInstance().sendBroadcast(new Intent("com.android.camera.NEW_PICTURE", uri));
        }

        // Returns null when no file exists at the output path, which lets callers detect a failed
        // save.
        return output.exists() ? output : null;
    }
}
