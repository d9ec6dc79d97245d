package com.branetix.extramessage.manager;

import android.content.Context;

import com.branetix.extramessage.base.EXmsgApp;
import com.branetix.extramessage.util.Logger;

import io.galvafen.utils.util.Files;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 图片备份恢复: unzips the image backup (GameSettingLoader.getBackupFile()) into the picture
 * directory, one file per entry named after the entry, and finds pictures there or among the
 * bundled drawables. A picture is named by its image name plus a suffix ("_t" for a thumbnail).
 */
public class BackupRestorer {

    /**
     * 恢复进度回调
     */
    public interface ProgressCallback {
        void onProgress(int currentImage, int maxImage, int percent);

        void onError();

        void onComplete();
    }

    /**
     * The files the last restore wrote, so that a failed one can be undone.
     */
    private static final List<File> restoredFiles = new ArrayList<>();

    private static File getImageDir() {
        return new File(EXmsgApp.getInstance().getTertiaryDirPath());
    }

    /**
     * Restores every picture of the backup, reporting each one; without a backup it completes at
     * once. A read or write failure stops it with onError.
     */
    public static void restore(Context context, ProgressCallback callback) {
        File backup = GameSettingLoader.getBackupFile();
        if (!backup.isFile()) {
            callback.onComplete();
            return;
        }
        restoredFiles.clear();
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(backup);
            List<ZipEntry> images = new ArrayList<>();
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                if (!entry.isDirectory()) {
                    images.add(entry);
                }
            }
            File imageDir = getImageDir();
            imageDir.mkdirs();
            int maxImage = images.size();
            for (int i = 0; i < maxImage; i++) {
                ZipEntry entry = images.get(i);
                // Only the entry's own name is kept, so an entry cannot point outside the directory.
                File image = new File(imageDir, new File(entry.getName()).getName());
                restoredFiles.add(image);
                if (!Files.write(image, zipFile.getInputStream(entry))) {
                    throw new IOException("cannot write " + image);
                }
                callback.onProgress(i + 1, maxImage, (i + 1) * 100 / maxImage);
            }
        } catch (IOException e) {
            Logger.getInstance().error(e);
            callback.onError();
            return;
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException ignored) {
                }
            }
        }
        callback.onComplete();
    }

    /**
     * 清理: deletes what the last restore wrote.
     */
    public static void cleanup() {
        for (File file : restoredFiles) {
            file.delete();
        }
        restoredFiles.clear();
    }

    /**
     * The path of a restored picture, e.g. buildPath("p001", "_t") for p001's thumbnail.
     */
    public static String buildPath(String imageName, String suffix) {
        return new File(getImageDir(), imageName + suffix).getAbsolutePath();
    }

    /**
     * The restored copy of a bundled drawable: the file named after the drawable.
     */
    public static File getRestoreFile(Context context, int resId) {
        return new File(getImageDir(), context.getResources().getResourceEntryName(resId));
    }

    /**
     * The bundled drawable of a picture, or 0 when there is none.
     */
    public static int getDrawableId(String imageName, String suffix) {
        Context context = EXmsgApp.getAppContext();
        return context.getResources().getIdentifier(imageName + suffix, "drawable", context.getPackageName());
    }

    /**
     * The drawable that stands for a picture, its restored copy being found with getRestoreFile.
     */
    public static int getImageResId(String imageName, String suffix) {
        return getDrawableId(imageName, suffix);
    }
}
