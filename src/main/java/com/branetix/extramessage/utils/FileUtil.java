/*
 * Holds file helpers. One deletes a file by renaming it first. Another passes UTF-8 text through a
 * native routine and then writes the result to a path. A third writes raw bytes to a file and
 * reports failures to the crash-reporting service instead of throwing.
 */
package com.branetix.extramessage.utils;

import com.branetix.exnative.NativeLibManager;
import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;

import io.galvafen.utils.util.log.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.Charset;

public class FileUtil {

    private static String tag = "FileUtil";

    private static Charset charset = Charset.forName("UTF-8");

    /**
     * Pairs of file extension and MIME type; the last pair, with an empty extension, maps to the
     * wildcard type.
     */
    private static final String[][] mimeTypes = {
            {".doc", "application/msword"},
            {".docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document"},
            {".xls", "application/vnd.ms-excel"},
            {".xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"},
            {".pdf", "application/pdf"},
            {".ppt", "application/vnd.ms-powerpoint"},
            {".pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation"},
            {".txt", "text/plain"},
            {".wps", "application/vnd.ms-works"},
            {"", "*/*"}
    };

    public static void deleteFile(File file) {
        if (file != null && file.exists()) {
            try {
                // The file is renamed to its own path with the current millisecond count appended,
                // e.g. notes.txt becomes notes.txt12345, and the delete then targets that renamed
                // path.
                File toBeDeleted = new File(file.getAbsolutePath() + System.currentTimeMillis());
                file.renameTo(toBeDeleted);
                toBeDeleted.delete();
            } catch (Exception e) {
                Logger.e(e);
            }
        }
    }

    public static void saveEncrypted(String to, String text) {
        // Text is encoded as UTF-8 before the native call, so the bytes written are the native
        // routine's output over that encoding.
        byte[] encryptedSrc = text.getBytes(charset);
        Logger.d(tag + "encryptAndSaveTo before " + new String(encryptedSrc));
        encryptedSrc = NativeLibManager.INSTANCE.decryptOREncry(encryptedSrc);
        Logger.d(tag + "encryptAndSaveTo after " + new String(encryptedSrc));

        writeToFile(to, encryptedSrc);
    }

    /**
     * 写文件到本地
     *
     * @param path 文件地址
     * @param data 文件二进制数据
     * @return 写入结果
     */
    public static boolean writeToFile(String path, byte[] data) {
        try {
            File file = new File(path);

            if (file.isDirectory()) {
                if (!file.exists()) { //若文件夹不存在，创建这个文件夹
                    if (!file.mkdirs()) {
                        BuglyLog.e("saveChat writeToFile", "");
                        CrashReport.postCatchedException(new Throwable());
                    }
                }
            }

            // FileOutputStream creates or truncates the file at path. Its parent directory must
            // already exist, otherwise the constructor throws and the catch returns false.
            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(data, 0, data.length);
                out.flush();
            } finally {
                out.close();
            }
            return true;
        } catch (Exception e) {
            BuglyLog.e("saveChat writeToFile", "");
            CrashReport.postCatchedException(e);
            return false;
        }
    }
}
