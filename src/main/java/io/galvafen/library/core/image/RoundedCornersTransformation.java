/*
 * Glide transformation that rounds all four corners of the loaded bitmap by a fixed radius, with
 * cache key, equality and hash all derived from that radius alone.
 */
package io.galvafen.library.core.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

/** Rounds the corners of the image. */
public class RoundedCornersTransformation extends BitmapTransformation {
    private static final String ID = "io.galvafen.library.core.image.RoundedCornersTransformation";

    public enum CornerType {
        ALL
    }

    private final int radius;

    public RoundedCornersTransformation(Context context, int radius, int margin, CornerType cornerType) {
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Glide's helper rounds the corners with the same radius in pixels.
        return TransformationUtils.roundedCorners(pool, toTransform, radius);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The disk cache key is ID plus the radius, e.g. radius 8 hashes ID followed by "8", so
        // images rounded by different radii are cached apart.
        messageDigest.update((ID + radius).getBytes(CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        // Equality and hashCode follow the same radius as the cache key, so two instances with
        // equal radius count as the same transformation.
        return o instanceof RoundedCornersTransformation && ((RoundedCornersTransformation) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return (ID + radius).hashCode();
    }
}
