/*
 * Loads images into ImageViews through Glide, either from a drawable resource id or from a string
 * that is a local file path or a URL. Most public load, loadImage and display variants are aliases
 * that funnel into one of the two private into helpers. Those helpers pick the RequestManager
 * through with(view) and the request options through options(refresh). The single shared instance
 * keeps no state of its own, so all caching lives inside Glide. clearCache empties Glide's memory
 * cache on the calling thread and hands the disk cache to a background executor.
 */
package com.branetix.extramessage.manager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.branetix.extramessage.base.EXmsgApp;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

/**
 * 旧版界面的图片加载（Glide 4）：资源 id、文件路径或网址加载进 ImageView。
 * 参数 refresh 为 true 时跳过内存与磁盘缓存，用于内容会在原路径上更新的图片（如玩家头像文件）
 */
public class ImageLoader {

    private static final ImageLoader INSTANCE = new ImageLoader();

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    /** 清掉内存缓存（须在主线程），磁盘缓存在后台线程清 */
    public static void clearCache() {
        // Glide is fetched once and captured final so the background Runnable can reach the same
        // instance.
        final Glide glide = Glide.get(EXmsgApp.getAppContext());
        glide.clearMemory();
        // Glide's clearDiskCache blocks on disk I/O and must not run on the main thread, so it
        // goes to BackgroundExecutor while the memory clear above runs immediately.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                glide.clearDiskCache();
            }
        });
    }

    // ************************************ 资源 id ********************************

    public void load(int resId, ImageView view) {
        into(resId, view, false);
    }

    public void load(int resId, ImageView view, boolean refresh) {
        into(resId, view, refresh);
    }

    /** 以 Bitmap 解码，结果先交给 listener（listener 返回 true 时不再显示到 view） */
    public void load(int resId, ImageView view, RequestListener<Bitmap> listener) {
        // No RequestOptions are applied here, unlike the into helpers, so Glide's default caching
        // and transitions stay in effect for this call.
        with(view).asBitmap().load(resId).listener(listener).into(view);
    }

    public void loadImage(int resId, ImageView view) {
        into(resId, view, false);
    }

    public void loadImage(int resId, ImageView view, boolean refresh) {
        into(resId, view, refresh);
    }

    public void loadImageResource(int resId, ImageView view, boolean refresh) {
        into(resId, view, refresh);
    }

    public void loadRes(int resId, ImageView view) {
        into(resId, view, false);
    }

    public void loadResource(int resId, ImageView view) {
        into(resId, view, false);
    }

    public void display(int resId, ImageView view, boolean refresh) {
        into(resId, view, refresh);
    }

    /** 加载中、出错、资源为空时分别显示 placeholder、error、fallback（资源 id，可为颜色） */
    public void display(int resId, ImageView view, boolean refresh, int placeholder, int error, int fallback) {
        // The placeholder, error and fallback are layered on top of options(refresh), so
        // dontAnimate and the cache skip for refresh still apply.
        RequestOptions options = options(refresh)
                .placeholder(placeholder)
                .error(error)
                .fallback(fallback);
        with(view).load(resId).apply(options).into(view);
    }

    /** 按给定像素尺寸解码 */
    public void loadResSized(int resId, ImageView view, int width, int height) {
        // refresh is fixed to false, so sized decodes are cached; the override makes Glide decode
        // at exactly width by height pixels instead of the view's size.
        with(view).load(resId).apply(options(false).override(width, height)).into(view);
    }

    // ************************************ 文件路径或网址 ********************************

    public void load(String pathOrUrl, ImageView view, boolean refresh) {
        into(pathOrUrl, view, refresh);
    }

    public void loadImage(String pathOrUrl, ImageView view, boolean refresh) {
        into(pathOrUrl, view, refresh);
    }

    public void loadFile(String path, ImageView view, boolean refresh) {
        into(path, view, refresh);
    }

    public void loadUrl(String url, ImageView view) {
        into(url, view, false);
    }

    public void display(String pathOrUrl, ImageView view, boolean refresh) {
        into(pathOrUrl, view, refresh);
    }

    public void displayImage(String pathOrUrl, ImageView view) {
        into(pathOrUrl, view, false);
    }

    public void displayImage(String pathOrUrl, ImageView view, boolean refresh) {
        into(pathOrUrl, view, refresh);
    }

    /** 只下载解码成 Bitmap，结果交给 listener */
    public void loadBitmap(String url, RequestListener<Bitmap> listener) {
        // The application context is used so the request is not tied to any screen's lifecycle.
        // submit() starts the load with no target, so the Bitmap reaches only the listener.
        Glide.with(EXmsgApp.getAppContext()).asBitmap().load(url).listener(listener).submit();
    }

    // ************************************ 内部 ********************************

    private void into(int resId, ImageView view, boolean refresh) {
        with(view).load(resId).apply(options(refresh)).into(view);
    }

    /** 以 "/" 开头的视为本机文件，其余按网址加载 */
    private void into(String pathOrUrl, ImageView view, boolean refresh) {
        Object model = pathOrUrl != null && pathOrUrl.startsWith("/") ? new File(pathOrUrl) : pathOrUrl;
        with(view).load(model).apply(options(refresh)).into(view);
    }

    /**
     * 跟随 view 所在界面的 Glide；界面已销毁时（关闭后才到的回调）改用应用的，
     * 因为 Glide 不给已销毁的 Activity 开始加载
     */
    private static RequestManager with(ImageView view) {
        Context context = view.getContext();
        if (context instanceof Activity && ((Activity) context).isDestroyed()) {
            return Glide.with(context.getApplicationContext());
        }
        // Glide.with(view) binds the request to the lifecycle of the view's fragment or activity,
        // so it is cancelled when that screen goes away.
        return Glide.with(view);
    }

    private RequestOptions options(boolean refresh) {
        // dontAnimate removes Glide's default crossfade for every request built here.
        RequestOptions options = new RequestOptions().dontAnimate();
        if (refresh) {
            // Skipping both caches makes Glide re-read the source each time. For example, an
            // avatar file overwritten at the same path shows its new content instead of the cached
            // old one.
            options = options.skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE);
        }
        return options;
    }
}
