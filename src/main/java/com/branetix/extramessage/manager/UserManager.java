package com.branetix.extramessage.manager;

/**
 * 旧版界面里的当前玩家（GameManager 保存的 PlayerUserInfo）。
 * 与主线的 model.manager.UserManager（新版账号，User/令牌）不是同一个账号，故不合并
 */
public enum UserManager {
    INSTANCE;

    /** 当前玩家的头像地址，未登录或未设头像时为 null 或空 */
    public String getAvatarUrl() {
        return GameManager.INSTANCE.getUserInfo().getAvatar();
    }
}
