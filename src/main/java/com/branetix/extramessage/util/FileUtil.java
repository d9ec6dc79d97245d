package com.branetix.extramessage.util;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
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

    /** Whether the path is a folder this app may read and write. */
    public static boolean isFileCanReadAndWrite(String path) {
        File file = new File(path);
        return file.isDirectory() && file.canRead() && file.canWrite();
    }
}
