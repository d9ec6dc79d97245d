/*
 * Builds storage paths as constants when the class is first loaded, so SDCARD and every path built
 * on it reflect the external storage directory at that moment. USER_INFO_PATH is relative and
 * takes its folder names from String.hashCode of fixed strings; the Java spec fixes that hash, so
 * those numbered folders are the same on every run.
 */
package com.branetix.extramessage.bean;

import android.os.Environment;

import java.io.File;

public class Define {

        /**
         * 内置存储卡目录前缀
         */
        public static final String[] INTERNAL_STORAGE_PATHS = new String[]{"/mnt/", "/emmc/"};
        /**
         * PATH is relative and already ends with the separator, so SAVE_DATA_PATH appends its
         * folder directly.
         */
        public static final String PATH = "download/extra_msg"+ File.separator;
        /**
         * 保存数据存放目录
         */
        public static final String SAVE_DATA_PATH = PATH + ".savedata/";
        /**
         * sd卡根目录常量
         */
        public static final String SDCARD = Environment.getExternalStorageDirectory()
                .getPath();
        /**
         * 文件主目录
         */
        public static final String DOWNLOAD_DIR = SDCARD + "/download/extra_msg";
        /**
         * 数据目录
         */
        public static final String DATA_DIR = DOWNLOAD_DIR + "/data";
        public static final String CARD_DIR = DATA_DIR + "/card";
        /**
         * 保存用户信息的目录
         */
        public static final String USER_INFO_PATH = "Alarms" + File.separator + "." +
                "extramsgbackup".hashCode() + File.separator + "user".hashCode() + File.separator;
}
