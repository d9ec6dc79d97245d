package com.cropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

/**
 * Stand-in for the image-crop view of activity_crop (an outside library, unknown and not served;
 * CropViewModel called it by obfuscated names). It shows a bitmap and saves the centre square of it.
 */
public class CropView extends ImageView {

    public CropView(Context context) {
        super(context);
    }

    public CropView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Extensions extensions() {
        return new Extensions(this);
    }

    /** The centre square of the shown bitmap, or null when none is shown. */
    public Bitmap crop() {
        Drawable drawable = getDrawable();
        if (!(drawable instanceof BitmapDrawable) || ((BitmapDrawable) drawable).getBitmap() == null) {
            return null;
        }
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
    }

    public static class Extensions {
        private final CropView view;

        Extensions(CropView view) {
            this.view = view;
        }

        public CropRequest crop() {
            return new CropRequest(view);
        }
    }

    public static class CropRequest {
        private final CropView view;
        private int quality = 100;
        private Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;

        CropRequest(CropView view) {
            this.view = view;
        }

        public CropRequest quality(int quality) {
            this.quality = quality;
            return this;
        }

        public CropRequest format(Bitmap.CompressFormat format) {
            this.format = format;
            return this;
        }

        /** Crops and writes the file now; the future holds the outcome (an error on get()). */
        public Future<Void> into(final File file) {
            FutureTask<Void> task = new FutureTask<>(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    Bitmap cropped = view.crop();
                    if (cropped == null) {
                        throw new IllegalStateException("no image to crop");
                    }
                    File dir = file.getParentFile();
                    if (dir != null && !dir.exists() && !dir.mkdirs()) {
                        throw new java.io.IOException("cannot create " + dir);
                    }
                    try (OutputStream out = new FileOutputStream(file)) {
                        if (!cropped.compress(format, quality, out)) {
                            throw new java.io.IOException("cannot write " + file);
                        }
                    }
                    return null;
                }
            });
            task.run();
            return task;
        }
    }
}
