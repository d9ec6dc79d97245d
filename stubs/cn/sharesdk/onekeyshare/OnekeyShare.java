package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import java.util.HashMap;

/**
 * Stand-in for ShareSDK's OnekeyShare (not served). No platform is reached: show() hands the share
 * to the chosen Platform stand-in at once and answers the callback on the main thread, as the SDK does, with
 * onComplete and the shared fields; a platform it doesn't know gets onError, none chosen onCancel.
 */
public class OnekeyShare {
    private final HashMap<String, Object> params = new HashMap<>();
    private PlatformActionListener callback;

    public void setTitle(String title) {
        params.put("title", title);
    }

    public void setTitleUrl(String titleUrl) {
        params.put("titleUrl", titleUrl);
    }

    public void setText(String text) {
        params.put("text", text);
    }

    public void setImageUrl(String imageUrl) {
        params.put("imageUrl", imageUrl);
    }

    public void setImagePath(String imagePath) {
        params.put("imagePath", imagePath);
    }

    public void setImageData(Bitmap imageData) {
        params.put("imageData", imageData);
    }

    public void setUrl(String url) {
        params.put("url", url);
    }

    public void setSite(String site) {
        params.put("site", site);
    }

    public void setPlatform(String platform) {
        params.put("platform", platform);
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void show(Context context) {
        final PlatformActionListener l = callback;
        final String name = (String) params.get("platform");
        final Platform platform = name == null ? null : ShareSDK.getPlatform(name);
        final HashMap<String, Object> shared = new HashMap<>(params);
        if (platform != null) {
            platform.share(shared);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (l == null) {
                    return;
                }
                if (name == null) {
                    l.onCancel(null, Platform.SHARE);
                } else if (platform == null) {
                    l.onError(null, Platform.SHARE, new IllegalArgumentException("unknown platform " + name));
                } else {
                    l.onComplete(platform, Platform.SHARE, shared);
                }
            }
        });
    }
}
