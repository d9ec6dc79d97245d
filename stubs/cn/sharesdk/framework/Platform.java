package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.UUID;

/**
 * Stand-in for ShareSDK's Platform (ShareSDK is not served). Sign-in is not rebuilt: showUser
 * "authorizes" at once with a platform user made from the platform's name (a fixed id per name, a
 * nickname, no avatar, a gender: QQ's user states "m", Weibo's "f", the others none; a new access
 * token) and, like the SDK, answers the listener later on the main thread.
 */
public class Platform {
    public static final int ACTION_USER_INFOR = 8;
    public static final int SHARE = 9;
    /** Lifetime of a stand-in access token: 90 days, in seconds. */
    private static final long TOKEN_LIFETIME = 90L * 24 * 3600;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    protected Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void SSOSetting(boolean disable) {
    }

    public void removeAccount(boolean removeCookie) {
        db.clear();
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void showUser(String account) {
        String id = UUID.nameUUIDFromBytes(("sharesdk:" + name).getBytes()).toString();
        db.set(id, name + " user", "", name.equals("QQ") ? "m" : name.equals("SinaWeibo") ? "f" : null);
        db.authorize(UUID.randomUUID().toString(), TOKEN_LIFETIME);
        final HashMap<String, Object> user = new HashMap<>();
        user.put("id", db.getUserId());
        user.put("nickname", db.getUserName());
        user.put("icon", db.getUserIcon());
        final PlatformActionListener l = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (l != null) {
                    l.onComplete(Platform.this, ACTION_USER_INFOR, user);
                }
            }
        });
    }
}
