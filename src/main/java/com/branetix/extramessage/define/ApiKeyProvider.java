package com.branetix.extramessage.define;

import com.branetix.extramessage.bean.Define;

/**
 * Names of the app's storage folders, the storage roots to try, and the SDK keys. The keys are
 * placeholders, as elsewhere in the app.
 */
public class ApiKeyProvider {

    public static String primaryDirName;
    public static String cacheDirName;
    public static String secondaryDirName;
    public static String tertiaryDirName;
    public static String quaternaryDirName;
    public static String senaryDirPath;
    public static String septenaryDirName;
    public static String octonaryDirName;
    public static String tempDirName;
    public static String syncDirName;
    public static String exportDirName;
    public static String logDirName;
    public static String[] storageRootCandidates;

    public static void init() {
        primaryDirName = Define.PATH;
        cacheDirName = Define.PATH + ".cache/";
        secondaryDirName = Define.PATH + "data/";
        tertiaryDirName = Define.PATH + "data/card/";
        quaternaryDirName = Define.PATH + "data/card/.dictionary/";
        senaryDirPath = Define.PATH + "data/card/.daily/";
        septenaryDirName = Define.PATH + "apk/";
        octonaryDirName = Define.SAVE_DATA_PATH;
        tempDirName = Define.PATH + ".temp/";
        syncDirName = Define.PATH + ".sync/";
        exportDirName = "export/";
        logDirName = "log/";
        storageRootCandidates = Define.INTERNAL_STORAGE_PATHS;
    }

    public static String getFeedbackAppKey() {
        return "YOUR_FEEDBACK_APP_KEY";
    }

    public static String getMobAppKey() {
        return "YOUR_MOB_APP_KEY";
    }

    public static String getMobAppSecret() {
        return "YOUR_MOB_APP_SECRET";
    }
}
