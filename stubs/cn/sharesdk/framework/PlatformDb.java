package cn.sharesdk.framework;

/**
 * Stand-in for ShareSDK's PlatformDb: the signed-in platform user of one Platform, with the access
 * token of its authorization.
 */
public class PlatformDb {
    private String userId;
    private String userName;
    private String userIcon;
    private String userGender;
    private String token;
    private long expiresIn;

    void set(String id, String name, String icon, String gender) {
        userId = id;
        userName = name;
        userIcon = icon;
        userGender = gender;
    }

    void authorize(String token, long expiresIn) {
        this.token = token;
        this.expiresIn = expiresIn;
    }

    void clear() {
        set(null, null, null, null);
        authorize(null, 0);
    }

    public String getToken() {
        return token;
    }

    /** Seconds the token stays valid. */
    public long getExpiresIn() {
        return expiresIn;
    }

    /** "m", "f", or null when the platform user states none. */
    public String getUserGender() {
        return userGender;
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
