package com.branetix.extramessage.util;

import android.os.Environment;

import com.branetix.extramessage.base.EXmsgApp;
import com.branetix.extramessage.base.StreamTextReader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * File helpers of the old generation.
 */
public class FileUtil {

    /**
     * Writes the text to the file, making its folders. A relative path is taken under external
     * storage.
     */
    public static void writeToFile(String path, String content) {
        File file = new File(path);
        if (!file.isAbsolute()) {
            file = new File(Environment.getExternalStorageDirectory(), path);
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8")) {
            writer.write(content);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** The path with a separator at its end. */
    public static String checkFileSeparator(String path) {
        return path.endsWith(File.separator) ? path : path + File.separator;
    }

    /** A file of the app's assets, or null for a null name or one the assets lack. */
    public static InputStream getAssetsInputStream(String fileName) {
        if (fileName == null) {
            return null;
        }
        try {
            return EXmsgApp.getAppContext().getAssets().open(fileName);
        } catch (IOException e) {
            return null;
        }
    }

    /** The text of a file (UTF-8), or null when it cannot be read. */
    public static String readJsonFromSDCard(File file) {
        try {
            return StreamTextReader.readString(new FileInputStream(file));
        } catch (FileNotFoundException e) {
            return null;
        }
    }

    /** Copies the file at from to the path to; a failure is only printed. */
    public static void copyFile(String from, String to) {
        try (InputStream in = new FileInputStream(from); FileOutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Deletes the file if it is there; a null file or a failed delete is ignored. */
    public static void safelyDelete(File file) {
        if (file != null && file.exists() && !file.delete()) {
            Logger.d("safelyDelete: 删除失败 " + file.getPath());
        }
    }

    /** Whether the path is a folder this app may read and write. */
    public static boolean isFileCanReadAndWrite(String path) {
        File file = new File(path);
        return file.isDirectory() && file.canRead() && file.canWrite();
    }
}
