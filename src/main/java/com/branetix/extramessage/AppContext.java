package com.branetix.extramessage;

import com.branetix.extramessage.base.EXmsgApp;
import com.branetix.extramessage.bean.Define;

/**
 * The Application of the main line: EXmsgApp, with its licence check and set-up, under the names
 * the main line calls it by.
 */
public class AppContext extends EXmsgApp {

    public static AppContext getInstance() {
        return (AppContext) EXmsgApp.getInstance();
    }

    public static AppContext me() {
        return getInstance();
    }

    /** Folder of the story archives (saves), under the app's files. */
    public String getSaveDataPath() {
        return getFilesDir().getAbsolutePath() + "/" + Define.SAVE_DATA_PATH;
    }
}
