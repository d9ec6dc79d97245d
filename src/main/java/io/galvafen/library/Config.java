package io.galvafen.library;

import java.io.File;

/** Where the library keeps its files. */
public class Config {

    /** The folder for images the app writes (e.g. cropped pictures), created when missing. */
    public static String getImageCachePath() {
        File dir = new File(AppManager.getApplication().getCacheDir(), "images");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
