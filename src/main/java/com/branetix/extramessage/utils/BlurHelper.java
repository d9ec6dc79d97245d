/*
 * Blurs a bitmap cheaply: it is scaled to an eighth per side, e.g. 800×600 to 100×75, two rounds
 * of horizontal and vertical box blur run over its pixel array, and the small bitmap is returned,
 * not one of the source size.
 */
package com.branetix.extramessage.utils;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Frosted-glass backgrounds: the picture is scaled down to an eighth and box-blurred twice.
 */
public class BlurHelper {

    private static final int SCALE = 8;
    private static final int RADIUS = 3;

    public static Bitmap blur(Context context, Bitmap source) {
        // Math.max keeps at least one pixel, so a 5-pixel-wide source becomes 1 pixel wide instead
        // of 0.
        int w = Math.max(1, source.getWidth() / SCALE);
        int h = Math.max(1, source.getHeight() / SCALE);
        Bitmap small = Bitmap.createScaledBitmap(source, w, h, true).copy(Bitmap.Config.ARGB_8888, true);
        int[] pixels = new int[w * h];
        small.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int pass = 0; pass < 2; pass++) {
            pixels = boxBlur(pixels, w, h, true);
            pixels = boxBlur(pixels, w, h, false);
        }
        small.setPixels(pixels, 0, w, 0, 0, w, h);
        return small;
    }

    // one direction of a box blur; each channel is averaged over 2 * RADIUS + 1 pixels
    private static int[] boxBlur(int[] in, int w, int h, boolean horizontal) {
        int[] out = new int[in.length];
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // Near the edges the window is cut short and n counts only real pixels: at i = 0
                // with RADIUS 3 it averages pixels 0 to 3, so n = 4.
                for (int k = Math.max(0, i - RADIUS); k <= Math.min(length - 1, i + RADIUS); k++) {
                    int p = in[horizontal ? line * w + k : k * w + line];
                    a += p >>> 24;
                    r += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    n++;
                }
                out[horizontal ? line * w + i : i * w + line] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | b / n;
            }
        }
        return out;
    }
}
