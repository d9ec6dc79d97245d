package com.branetix.extramessage.base;

import com.branetix.extramessage.util.Logger;
import com.branetix.extramessage.utils.FileIo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文本读写: whole-text reads and writes for the save files, on FileIo, failing soft.
 */
public class StreamTextReader {

    /**
     * The stream's text, or null when there is no stream or it cannot be read.
     */
    public static String readString(InputStream inputStream) {
        if (inputStream == null) {
            return null;
        }
        try {
            return FileIo.readString(inputStream);
        } catch (IOException e) {
            Logger.getInstance().error(e);
            return null;
        }
    }

    /**
     * Replaces the file's text, making its directory first.
     */
    public static boolean writeString(File file, String text) {
        file.getParentFile().mkdirs();
        return FileIo.writeString(file.getPath(), text);
    }
}
