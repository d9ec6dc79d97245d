/*
 * App-wide constants: the app name, help page addresses, and storage paths built by joining
 * strings onto the external storage root or the app's primary directory. Two mutable statics are
 * shared across the process.
 */
package com.branetix.extramessage.util;

import android.os.Environment;

import com.branetix.extramessage.base.EXmsgApp;

/**
 * The static paths are computed once, when the class is first loaded, from Environment and
 * EXmsgApp.getInstance(). Later changes to either source are not reflected.
 */
public class Constant {

    public static final String APK_NAME = "异次元通讯";

    /**
     * 帮助界面
     */
    public static final String GUIDE_URL = "http://studio.example/qa";
    /**
     * 日常分享帮助
     */
    public static final String DAILY_HELP_URL = "http://studio.example/diary_help";

    /**
     * 根存放位置
     */
    public static final String SDCARD = Environment.getExternalStorageDirectory().getPath();


    /**
     * 下载的专用路径
     */
    public static final String DOWNLOAD_DIR = SDCARD + "/download/extra_msg";

    /**
     * 文字卡及故事的壁纸存放的自定义文件夹名字
     */
    public static final String ORIGINAL_DIR = "download/extra_msg";

    /**
     * 文字卡及故事的壁纸存放的专用路径
     */
    public static final String PIC_DIR = EXmsgApp.getInstance().getPrimaryDirPath() + "save_pic";
    /**
     * APK专用路径
     */
    public static final String DL_APK_PATH = DOWNLOAD_DIR + "/apk/";

    /**
     * 数据专用路径
     */
    public static final String DATA_DIR = DOWNLOAD_DIR + "/data";

    /**
     * 数据中的卡片目录
     */
    public static final String CARD_DIR = DATA_DIR + "/card";

    /**
     * 词库卡的存放路径
     */
    public static final String DIC_DIR = CARD_DIR + "/.dictionary/";
    /**
     * Like DIC_DIR, it ends in a slash so file names can be appended directly. Its folder name
     * starts with a dot, which Linux-based file systems treat as hidden by convention.
     */
    public static final String DAILY_DIR = CARD_DIR + "/.daily/";

    /**
     * A bare name, not joined to any of the directories above.
     */
    public static final String FEED_ICON = "feed_icon";

    /**
     * CheckStateService 的屏幕与 home 键广播接收者已注册（每个服务实例注册一次，onDestroy 时清除）
     */
    public static boolean isRegister = false;

    /**
     * 接口服务器地址，开发者工具 PopupServerTool 里可以切换
     */
    public static String API_URL = "https://api.server.example";


}
