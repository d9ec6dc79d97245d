package cn.sharesdk.framework;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for ShareSDK's entry point: one Platform per name, null for a name it doesn't know. The
 * app keys set per platform and the cookie setting are kept; no web authorization uses them.
 */
public class ShareSDK {
    private static final Map<String, Platform> platforms = new HashMap<>();
    private static final Map<String, HashMap<String, Object>> devInfos = new HashMap<>();
    private static boolean removeCookieOnAuthorize;

    public static synchronized void setPlatformDevInfo(String name, HashMap<String, Object> devInfo) {
        devInfos.put(name, devInfo);
    }

    public static void removeCookieOnAuthorize(boolean remove) {
        removeCookieOnAuthorize = remove;
    }

    public static synchronized Platform getPlatform(String name) {
        Platform p = platforms.get(name);
        if (p == null && name != null) {
            if (name.equals(Wechat.NAME)) p = new Wechat();
            else if (name.equals(WechatMoments.NAME)) p = new WechatMoments();
            else if (name.equals(QQ.NAME)) p = new QQ();
            else if (name.equals(QZone.NAME)) p = new QZone();
            else if (name.equals(SinaWeibo.NAME)) p = new SinaWeibo();
            else if (name.equals(Facebook.NAME)) p = new Facebook();
            if (p != null) {
                platforms.put(name, p);
            }
        }
        return p;
    }
}
