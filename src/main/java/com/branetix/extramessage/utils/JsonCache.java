package com.branetix.extramessage.utils;

import com.branetix.extramessage.AppContext;
import com.branetix.extramessage.entity.response.script.Deserializer;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Type;

/**
 * JSON file cache: one file per key in the "json_cache" folder under the app's files. Values are
 * written with their runtime classes and read back with the script message deserializer, so
 * script messages keep their concrete types. A missing or unreadable entry reads as null.
 */
public class JsonCache {

    private static final Gson WRITER = new Gson();
    private static final Gson READER = Deserializer.getBaseScriptMessageGSON();

    private static File file(String key) {
        return new File(new File(AppContext.getInstance().getFilesDir(), "json_cache"), key);
    }

    public static synchronized <T> T get(String key, Type type) {
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        try {
            return READER.fromJson(FileIo.readString(new FileInputStream(file)), type);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static <T> T get(String key, Class<T> cls) {
        return get(key, (Type) cls);
    }

    public static <T> T read(String key, Class<T> cls) {
        return get(key, (Type) cls);
    }

    public static <T> T readFile(String key, Type type) {
        return get(key, type);
    }

    public static synchronized void put(String key, Object value) {
        File file = file(key);
        file.getParentFile().mkdirs();
        FileIo.writeString(file.getAbsolutePath(), WRITER.toJson(value));
    }

    public static void save(String key, Object value) {
        put(key, value);
    }

    public static void writeFile(String key, Object value) {
        put(key, value);
    }
}
