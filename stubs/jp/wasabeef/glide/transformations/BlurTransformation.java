/*
 * Blurs a bitmap with a box blur: a row pass into rows, then a column pass back into pixels, each
 * averaging 2 * radius + 1 edge-clamped neighbours per channel. The library blurs with
 * RenderScript, falls back to a stack blur, and has a sampling factor for downscaling; this stub
 * has none of these.
 */
package jp.wasabeef.glide.transformations;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * Stand-in for wasabeef's glide-transformations BlurTransformation (the served one is AndroidX
 * only). Blurs the image with a box blur of the given radius (a row pass, then a column pass). Written
 * here for Glide 4 on the support library; the served glide-transformations is AndroidX only.
 */
public class BlurTransformation extends BitmapTransformation {
    private static final String ID = "jp.wasabeef.glide.transformations.BlurTransformation";
    private final int radius;

    public BlurTransformation(int radius) {
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        int[] pixels = new int[width * height];
        int[] rows = new int[width * height];
        toTransform.getPixels(pixels, 0, width, 0, 0, width, height);
        blur(pixels, rows, height, width, 1, width);
        blur(rows, pixels, width, height, width, 1);
        Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /** Averages each pixel over 2 * radius + 1 neighbours along lines of length len. */
    private void blur(int[] in, int[] out, int lines, int len, int step, int lineStride) {
        int n = 2 * radius + 1;
        for (int line = 0; line < lines; line++) {
            int base = line * lineStride;
            int[] sum = new int[4];
            for (int i = -radius; i <= radius; i++) {
                add(sum, in[base + clamp(i, len) * step], 1);
            }
            for (int i = 0; i < len; i++) {
                out[base + i * step] = (sum[0] / n) << 24 | (sum[1] / n) << 16 | (sum[2] / n) << 8 | sum[3] / n;
                add(sum, in[base + clamp(i - radius, len) * step], -1);
                add(sum, in[base + clamp(i + radius + 1, len) * step], 1);
            }
        }
    }

    private static int clamp(int i, int len) {
        return Math.min(Math.max(i, 0), len - 1);
    }

    private static void add(int[] sum, int color, int sign) {
        sum[0] += sign * (color >>> 24);
        sum[1] += sign * ((color >> 16) & 0xff);
        sum[2] += sign * ((color >> 8) & 0xff);
        sum[3] += sign * (color & 0xff);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + radius).getBytes(CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlurTransformation && ((BlurTransformation) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return (ID + radius).hashCode();
    }
}
