package io.galvafen.utils.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;

public class Bitmaps {
    private static final int MARGIN = 10;

    /**
     * A copy of the bitmap with a drawable resource drawn over it at the given alpha (0-255), 10 px
     * in from the edges. position: 11/66 bottom left, 30/85 bottom right, 75 bottom centre, 51 top
     * left, 70 top right, 60 top centre, 31 middle left, 50 middle right, 20 centre.
     */
    public static Bitmap addImageWaterMark(Bitmap bitmap, int waterMarkRes, int alpha, int position, Resources resources) {
        Bitmap mark = BitmapFactory.decodeResource(resources, waterMarkRes);
        Bitmap result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        if (mark == null) {
            return result;
        }
        int w = result.getWidth(), h = result.getHeight(), mw = mark.getWidth(), mh = mark.getHeight();
        int x = Arrays.asList(11, 31, 51, 66).contains(position) ? MARGIN
                : Arrays.asList(30, 50, 70, 85).contains(position) ? w - mw - MARGIN : (w - mw) / 2;
        int y = Arrays.asList(51, 60, 70).contains(position) ? MARGIN
                : Arrays.asList(20, 31, 50).contains(position) ? (h - mh) / 2 : h - mh - MARGIN;
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setAlpha(alpha);
        new Canvas(result).drawBitmap(mark, x, y, paint);
        return result;
    }

    /** Writes the bitmap as a JPEG of the given quality (0-100); false on failure. */
    public static boolean toJPEGFile(Bitmap bitmap, File file, int quality) {
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            return false;
        }
    }
}
