package com.branetix.extramessage.db;

import com.branetix.extramessage.base.EXmsgApp;
import com.branetix.extramessage.util.FileUtil;
import com.branetix.extramessage.util.Logger;

/**
 * 将数据库文件复制到存储目录
 */
class DatabaseController$1 implements Runnable {

    final DatabaseController controller;

    DatabaseController$1(DatabaseController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        Logger.getInstance().debug("debug", "处于debug模式，开始复制数据库文件");
        FileUtil.copyFile(DatabaseOpenHelper.DATABASE_PATH,
          EXmsgApp.getInstance().getStorageRootPath() + "unknowmessage.sqlite");
        Logger.getInstance().debug("debug",
          "处于debug模式，复制数据库文件完成   >>>  " + EXmsgApp.getInstance().getStorageRootPath() + "unknowmessage.sqlite");
    }
}
