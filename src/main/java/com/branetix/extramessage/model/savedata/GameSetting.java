package com.branetix.extramessage.model.savedata;

import java.io.Serializable;

/**
 * 游戏设置: the switches of the settings screen, as carried into the new save.
 */
public class GameSetting implements Serializable {

    private boolean buttonMusic;

    private boolean backgroundMusic;

    private boolean notification;

    private boolean fastMode;

    public GameSetting(boolean buttonMusic, boolean backgroundMusic, boolean notification, boolean fastMode) {
        this.buttonMusic = buttonMusic;
        this.backgroundMusic = backgroundMusic;
        this.notification = notification;
        this.fastMode = fastMode;
    }
}
