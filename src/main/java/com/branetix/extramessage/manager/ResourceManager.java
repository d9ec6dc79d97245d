/*
 * Memoizes drawable id lookups in a static map keyed by image name plus suffix; access is
 * synchronized so concurrent callers share one map safely.
 */
package com.branetix.extramessage.manager;

import java.util.HashMap;
import java.util.Map;

/**
 * 图片资源 id 的缓存：按图片名与后缀（如 "_t" 缩略图）查找打包的 drawable，查过的记下来
 */
public class ResourceManager {

    private static final Map<String, Integer> identifiers = new HashMap<>();

    /**
     * 图片对应的 drawable id，没有时为 0
     */
    public static synchronized int getIdentifier(String imageName, String suffix) {
        // For example, "cover" and "_t" give the key "cover_t".
        String key = imageName + suffix;
        Integer id = identifiers.get(key);
        if (id == null) {
            // A missing drawable comes back as 0 and is cached too, so each key is looked up only
            // once until clear() empties the map.
            id = BackupRestorer.getDrawableId(imageName, suffix);
            identifiers.put(key, id);
        }
        return id;
    }

    public static synchronized void clear() {
        identifiers.clear();
    }
}
