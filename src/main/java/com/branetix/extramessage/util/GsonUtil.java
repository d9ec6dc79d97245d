/*
 * Thin wrapper that sends every conversion through the Gsons helper, so all callers share its
 * settings.
 */
package com.branetix.extramessage.util;

import io.galvafen.utils.util.gson.Gsons;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

/**
 * 共用一个 Gson 的 JSON 转换（主线的 Gsons）
 */
public enum GsonUtil {
    INSTANCE;

    public String toString(Object object) {
        return Gsons.toJson(object);
    }

    public <T> T toObject(String json, Class<T> clazz) {
        // Parsing by Class cannot carry generic parameters, which is why the list and map forms
        // take a Type.
        return Gsons.fromJson(json, clazz);
    }

    /** type 为列表类型，如 new TypeToken&lt;ArrayList&lt;String&gt;&gt;(){}.getType() */
    public <T> List<T> toList(String json, Type type) {
        return Gsons.fromJson(json, type);
    }

    /** type 为 HashMap 类型 */
    public <K, V> HashMap<K, V> toHashMap(String json, Type type) {
        return Gsons.fromJson(json, type);
    }
}
