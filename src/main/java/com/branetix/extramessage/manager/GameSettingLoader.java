package com.branetix.extramessage.manager;

import com.branetix.extramessage.base.EXmsgApp;
import com.branetix.extramessage.define.PreferenceHelper;
import com.branetix.extramessage.model.savedata.GameSetting;
import com.branetix.extramessage.util.FileUtil;

import java.io.File;

/**
 * 读取游戏设置与图片备份: the settings as the settings screen stored them, and the image backup
 * (a zip of the game's pictures kept on the storage root, so that it outlives a reinstall).
 */
public class GameSettingLoader {

    private static final String BACKUP_FILE_NAME = "backup.zip";

    /**
     * The settings under the keys and defaults the settings screen uses.
     */
    public GameSetting loadSetting() {
        return new GameSetting(
                PreferenceHelper.getBoolean("button_music_on_off", true),
                PreferenceHelper.getBoolean("background_music_on_off", true),
                PreferenceHelper.getBoolean("notification_on_off", true),
                PreferenceHelper.getBoolean("fast_mode_on_off", false));
    }

    public static File getBackupFile() {
        return new File(EXmsgApp.getInstance().getPrimaryDirPath(), BACKUP_FILE_NAME);
    }

    public static boolean hasBackup() {
        return getBackupFile().isFile();
    }

    /**
     * 放弃恢复: deletes the backup.
     */
    public static void clearBackup() {
        FileUtil.safelyDelete(getBackupFile());
    }
}
