package cn.sharesdk.onekeyshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for ShareSDK's OnekeyShare (not served). show() hands the share to the chosen platform's
 * app as an ACTION_SEND intent whose extras are the share's fields under their own names, and
 * answers the callback on the main thread, as the SDK does, with onComplete and the shared fields;
 * a platform it doesn't know gets onError, none chosen onCancel.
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

    /** The stand-in shows no editing page, so a silent share goes out as any other. */
    public void setSilent(boolean silent) {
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
            Intent send = new Intent(Intent.ACTION_SEND);
            for (Map.Entry<String, Object> field : shared.entrySet()) {
                if (field.getValue() instanceof Bitmap) {
                    send.putExtra(field.getKey(), (Bitmap) field.getValue());
                } else {
                    send.putExtra(field.getKey(), (String) field.getValue());
                }
            }
            if (!(context instanceof Activity)) {
                send.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(send);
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
