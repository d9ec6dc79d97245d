/*
 * Glide request manager whose entry points defer to RequestManager and narrow the result to
 * GlideRequest or GlideRequests, so callers can keep chaining the typed builder methods. Glide's
 * RequestManager creates its drawable, bitmap, GIF, file, download and load builders through as(),
 * which is overridden here to return a GlideRequest, so the downcasts in the other methods hold.
 * The Object-returning load_ methods route to the typed load overloads. Default options set
 * through setDefaultRequestOptions reach setRequestOptions, which stores them as GlideOptions.
 */
package io.galvafen.library.core.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.CheckResult;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URL;

/**
 * GlideRequest扩展增加接口
 *
 */
public class GlideRequests extends RequestManager {


    /**
     * The lifecycle and tree node go to Glide's RequestManager, which uses them to start, pause
     * and clear this manager's requests along with the owning component.
     */
    public GlideRequests(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
                         @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @NonNull
    @Override
    public GlideRequests applyDefaultRequestOptions(@NonNull RequestOptions requestOptions) {
        // Merges the given options into the current defaults rather than replacing them, and
        // returns this same manager, cast so chaining stays typed.
        return (GlideRequests) super.applyDefaultRequestOptions(requestOptions);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable> asDrawable() {
        // The cast is valid because the base builds this request through as(Drawable.class), which
        // returns a GlideRequest.
        return (GlideRequest<Drawable>) super.asDrawable();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Bitmap> asBitmap() {
        return (GlideRequest<Bitmap>) super.asBitmap();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<GifDrawable> asGif() {
        return (GlideRequest<GifDrawable>) super.asGif();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<File> asFile() {
        return (GlideRequest<File>) super.asFile();
    }

    @NonNull
    @CheckResult
    @Override
    public <ResourceType> GlideRequest<ResourceType> as(@NonNull Class<ResourceType> patternClass) {
        // Each call makes a new GlideRequest bound to this manager, so builders are never shared
        // between loads.
        return new GlideRequest<>(glide, this, patternClass, context);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<File> download(@Nullable Object model) {
        // Builds a download-only File request and sets the model on it; the result is the cached
        // file, not a decoded image.
        return (GlideRequest<File>) super.download(model);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<File> downloadOnly() {
        return (GlideRequest<File>) super.downloadOnly();
    }

    @NonNull
    @CheckResult
    @Override
    public Object load_7(@Nullable Object model) {
        // The parameter's declared type is Object, so overload resolution picks load(Object)
        // below, whatever the runtime class of the model.
        return load(model);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable> load(@Nullable Bitmap bitmap) {
        return (GlideRequest<Drawable>) super.load(bitmap);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable> load(@Nullable Drawable drawable) {
        return (GlideRequest<Drawable>) super.load(drawable);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable> load(@Nullable String string) {
        return (GlideRequest<Drawable>) super.load(string);
    }

    @Deprecated
    @CheckResult
    @Override
    public GlideRequest<Drawable> load(@Nullable URL url) {
        return (GlideRequest<Drawable>) super.load(url);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable> load(@Nullable Uri uri) {
        return (GlideRequest<Drawable>) super.load(uri);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable> load(@Nullable File file) {
        return (GlideRequest<Drawable>) super.load(file);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable> load(@RawRes @DrawableRes @Nullable Integer resourceId) {
        // A resource id is boxed as Integer, so a null id is accepted here and left to Glide to
        // handle.
        return (GlideRequest<Drawable>) super.load(resourceId);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable> load(@Nullable Object model) {
        return (GlideRequest<Drawable>) super.load(model);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable> load(@Nullable byte[] model) {
        return (GlideRequest<Drawable>) super.load(model);
    }

    @NonNull
    @CheckResult
    @Override
    public Object load_2(@Nullable Bitmap bitmap) {
        // Calls the typed load(Bitmap) overload because of the parameter's declared type, and
        // returns its GlideRequest widened to Object.
        return load(bitmap);
    }

    @NonNull
    @CheckResult
    @Override
    public Object load_3(@Nullable Drawable drawable) {
        return load(drawable);
    }

    @NonNull
    @CheckResult
    @Override
    public Object load_8(@Nullable String string) {
        return load(string);
    }

    @Deprecated
    @CheckResult
    @Override
    public Object load_9(@Nullable URL url) {
        return load(url);
    }

    @NonNull
    @CheckResult
    @Override
    public Object load_4(@Nullable Uri uri) {
        return load(uri);
    }

    @NonNull
    @CheckResult
    @Override
    public Object load_5(@Nullable File file) {
        return load(file);
    }

    @NonNull
    @CheckResult
    @Override
    public Object load_6(@RawRes @DrawableRes @Nullable Integer resourceId) {
        // Passing the Integer keeps the resource-id overload; boxing or widening it to Object
        // would instead select load(Object).
        return load(resourceId);
    }

    @NonNull
    @CheckResult
    @Override
    public Object load_10(@Nullable byte[] model) {
        return load(model);
    }

    @NonNull
    @Override
    public GlideRequests setDefaultRequestOptions(@NonNull RequestOptions requestOptions) {
        // Replaces the defaults outright, unlike applyDefaultRequestOptions, and Glide routes the
        // new options through the setRequestOptions override below.
        return (GlideRequests) super.setDefaultRequestOptions(requestOptions);
    }

    @Override
    protected void setRequestOptions(@NonNull RequestOptions toSet) {
        // The stored options are always a GlideOptions. One that already is a GlideOptions is
        // passed through as the same instance. Any other RequestOptions is merged into a fresh
        // GlideOptions, so later edits to it are not seen here.
        super.setRequestOptions(toSet instanceof GlideOptions ? (GlideOptions)toSet : new GlideOptions().apply(toSet));
    }
}
