/*
 * Static helpers that start Glide image loads into ImageViews or custom targets. Most overloads
 * build their options with getLoadOptions, which fills in a placeholder that is reused as the
 * error image, a size multiplier, resource-only disk caching and no animation. The ImageView
 * overloads then meet in displayImage(Context, ImageView, RequestOptions, Object); the listener
 * overload wraps the view in a DrawableImageViewTarget that forwards Glide's callbacks. The round,
 * circle and blur variants add a transformation before the common options are applied.
 */
package io.galvafen.library.core.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import io.galvafen.library.R;
import io.galvafen.utils.common.ResHelper;

import jp.wasabeef.glide.transformations.BlurTransformation;

/**
 * Image Loader Helper
 *
 */

public class PhotoLoader {
    /**
     * Color resource resolved through ResHelper whenever a caller passes a null placeholder, so
     * each load gets a placeholder and an error image.
     */
    private static final int DEFAULT_HOLDER = R.color.color_312c43;

    /**
     * Receives the callbacks of the target built in the listener overload of displayImage; each
     * one fires only after the default target has already updated the view.
     */
    public interface GlideTargetListener {

        void onStart();

        void onStop();

        void onFailed();

        void setResource(Drawable drawable);

        void onResourceReady(Drawable resource, Transition<? super Drawable> glideAnimation);
    }

    /**
     * Display Round Image
     *
     * @param imageView image view
     * @param url       url path
     * @param radius    radius
     */
    public static void displayRoundImage(Context context, final ImageView imageView,
                                         String url, Drawable placeHolder, float radius, Float sizeMultiplier,RoundedCornersTransformation.CornerType cornerType) {
        // The transform comes first and the defaults are merged onto it; getLoadOptions sets no
        // transformation, so the rounded corners survive. The float radius is truncated, so 7.9f
        // becomes a 7-pixel corner radius, and a null sizeMultiplier becomes 1.0.
        RequestOptions loadOptions =RequestOptions.bitmapTransform(new RoundedCornersTransformation(context, (int) radius, 0, cornerType)).apply(getLoadOptions(placeHolder, sizeMultiplier));
        displayImage(context,imageView,loadOptions,url);
    }

    /**
     * Display Circle Image
     *
     * @param imageView image view
     * @param url       url path
     */
    public static void displayCircleImage(Context context, final ImageView imageView,
                                          String url, Drawable placeHolder) {
        // Circle crop at full target size, using the caller's placeholder or the default one.
        RequestOptions loadOptions =RequestOptions.bitmapTransform(new CropCircleTransformation(context)).apply(getLoadOptions(placeHolder, 1.0f));
        displayImage(context,imageView,loadOptions,url);
    }

    /**
     * Display Gaussian Blur Image
     *
     * @param imageView image view
     */
    public static void displayGaussianBluImage(ImageView imageView, String url) {
        // A null placeholder selects the default holder; transform() then adds a blur of radius
        // 40, and the context comes from the view itself.
        RequestOptions loadOptions =getLoadOptions(new RequestOptions(), null, 1.0f).transform(new BlurTransformation(40));
        displayImage(imageView.getContext(),imageView,loadOptions,url);
    }


    /**
     * The view's image is cleared both before and after the cached bitmap is recycled, so it is
     * not left showing that bitmap; a null view is ignored.
     */
    public static void recycleBitmap(ImageView imageView) {
        if(imageView == null){
            return;
        }
        imageView.setDrawingCacheEnabled(true);
        Bitmap bitmap = imageView.getDrawingCache();
        imageView.setImageBitmap(null);
        imageView.setImageDrawable(null);
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            imageView.setDrawingCacheEnabled(false);
        }
        imageView.setImageBitmap(null);
        imageView.setImageDrawable(null);
    }

    public static void displayImage(Context context,final ImageView imageView, @DrawableRes final int url, Drawable placeHolder) {
        displayImage(context,imageView, url,placeHolder,1.0f);
    }


    public static void displayImage(Context context,final ImageView imageView, @DrawableRes final int url, Drawable placeHolder, Float sizeMultiplier) {
        RequestOptions loadOptions = getLoadOptions(placeHolder, sizeMultiplier);
        // The resource id is boxed and passed as an Object model, so Glide chooses its loader from
        // the Integer at run time.
        displayImage(context, imageView, loadOptions,url);
    }

    public static void displayImage(Context context,final ImageView imageView, final Bitmap url, Drawable placeHolder) {
        displayImage(context,imageView, url,placeHolder,1.0f);
    }

    public static void displayImage(Context context,final ImageView imageView, final Bitmap url, Drawable placeHolder, Float sizeMultiplier) {
        RequestOptions loadOptions = getLoadOptions(placeHolder, sizeMultiplier);
        displayImage(context, imageView, loadOptions,url);
    }

    public static void displayImage(Context context,final ImageView imageView, final String url, Drawable placeHolder) {
        displayImage(context,imageView, url,placeHolder,1.0f);
    }

    public static void displayImage(Context context,final ImageView imageView, final String url, Drawable placeHolder, Float sizeMultiplier) {
        RequestOptions loadOptions = getLoadOptions(placeHolder, sizeMultiplier);
        displayImage(context, imageView, loadOptions,url);
    }

    /**
     * Unlike the other ImageView overloads, this one calls Glide directly and always loads at full
     * size.
     */
    public static void displayImage(Context context,final ImageView imageView, final Drawable drawable, Drawable placeHolder) {
        RequestOptions loadOptions = getLoadOptions(placeHolder, 1.0f);
        Glide.with(context).load(drawable).apply(loadOptions).into(imageView);
    }

    /**
     * Shared end point of the ImageView overloads; Glide.with(context) ties the request to that
     * context's lifecycle, and into(imageView) replaces any earlier request on the same view.
     */
    public static void displayImage(Context context, ImageView imageView, RequestOptions loadOptions, Object model) {
        Glide.with(context).load(model).apply(loadOptions).into(imageView);
    }

    public static void displayCircleDrawable(Context context, String url, SimpleTarget<Drawable> target) {
        // Only the circle crop is applied: no placeholder, error image, size multiplier or caching
        // choice from getLoadOptions.
        Glide.with(context).load(url).apply(RequestOptions.bitmapTransform(new CropCircleTransformation(context))).into(target);
    }

    public static void displayGifDrawable(Context context, String url, SimpleTarget<GifDrawable> target) {
        // Loads as an animated GIF with Glide's default options and delivers it to the caller's
        // target, not a view.
        Glide.with(context).asGif().load(url).into(target);
    }

    public static void loadImageAsBitmap(Context context, String url, Drawable placeHolder, SimpleTarget<Bitmap> target) {
        RequestOptions loadOptions = getLoadOptions(placeHolder, 1.0f);
        // asBitmap makes the target receive a Bitmap rather than a Drawable, while still using the
        // shared placeholder, error and caching options.
        Glide.with(context).asBitmap().load(url).apply(loadOptions).into(target);
    }


    public static void displayImage(Context context, final ImageView imageView, final String url, Drawable placeHolder, Float sizeMultiplier, GlideTargetListener glideTargetListener) {
        RequestOptions loadOptions = getLoadOptions(placeHolder, sizeMultiplier);
        displayImage(context, loadOptions, imageView, url, glideTargetListener);
    }

    /**
     * Starts a load with no view or target so the image is put into Glide's caches ahead of use;
     * the options match the default ones used for display.
     */
    public static void preload(Context context, String url) {
        RequestOptions loadOptions = getLoadOptions(null,1f);
        Glide.with(context).asBitmap().load(url).apply(loadOptions).preload();
    }



    public static void displayImage(Context context, RequestOptions loadOptions, final ImageView imageView, final String url, final GlideTargetListener listener) {
        // Every override calls super first, so the view shows the resource, placeholder or error
        // image before the listener is told; a null listener just gives a plain view load.
        Glide.with(context).load(url).apply(loadOptions).into(new DrawableImageViewTarget(imageView) {

            @Override
            protected void setResource(@Nullable Drawable resource) {
                super.setResource(resource);
                if (listener != null) {
                    listener.setResource(resource);
                }
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                if (listener != null) {
                    listener.onFailed();
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                if (listener != null) {
                    listener.onStart();
                }
            }

            @Override
            public void onStop() {
                super.onStop();
                if (listener != null) {
                    listener.onStop();
                }
            }

            @Override
            public void onResourceReady(Drawable resource, @Nullable Transition<? super Drawable> transition) {
                super.onResourceReady(resource, transition);
                if (listener != null) {
                    listener.onResourceReady(resource, transition);
                }
            }
        });
    }

    /**
     * Changes the given options object itself and returns that same object. A null placeholder is
     * swapped for the default holder and is also used as the error image. A null sizeMultiplier
     * means 1.0; 0.5 would load at half the target's size. RESOURCE caches the decoded,
     * transformed result on disk instead of the source data.
     */
    public static RequestOptions getLoadOptions(RequestOptions options, Drawable placeHolder, Float sizeMultiplier) {
        if (placeHolder == null) {
            placeHolder = ResHelper.getDrawable(DEFAULT_HOLDER);
        }
        options
                .placeholder(placeHolder)
                .error(placeHolder)
                .sizeMultiplier((sizeMultiplier == null)?1.0f:sizeMultiplier)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .dontAnimate();
        return options;
    }

    public static RequestOptions getLoadOptions(Drawable placeHolder, Float sizeMultiplier) {
        // A new RequestOptions is created on each call, so callers never share the changed options.
        return getLoadOptions(new RequestOptions(),placeHolder,sizeMultiplier);
    }

}
