package cn.sharesdk.framework;

/**
 * Stand-in for ShareSDK's PlatformDb: the signed-in platform user of one Platform.
 */
public class PlatformDb {
    private String userId;
    private String userName;
    private String userIcon;

    void set(String id, String name, String icon) {
        userId = id;
        userName = name;
        userIcon = icon;
    }

    void clear() {
        set(null, null, null);
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserIcon() {
        return userIcon;
    }
}
