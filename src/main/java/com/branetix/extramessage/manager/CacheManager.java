/*
 * Holds one shared instance; clearCache simply asks ImageLoader to empty its caches.
 */
package com.branetix.extramessage.manager;

/**
 * 退出登录后清掉缓存：图片加载的内存与磁盘缓存（头像、下载的图片）。
 */
public class CacheManager {

    private static final CacheManager INSTANCE = new CacheManager();

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    public void clearCache() {
        ImageLoader.clearCache();
    }
}
