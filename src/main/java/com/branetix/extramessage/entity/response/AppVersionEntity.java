/*
 * Holds an app version record from JSON: channel, force-update flag, md5 value, download url and
 * integer version number, each read and replaced through plain getters and setters.
 */
package com.branetix.extramessage.entity.response;

import com.google.gson.annotations.SerializedName;

/**
 * <h1>App版本实体类</h1>.
 */
public class AppVersionEntity {
    /** 渠道 */
    @SerializedName("channel")
    private String channel;
    /** 强制更新 */
    @SerializedName("force_update")
    private String forceUpdate;
    /** md5 */
    @SerializedName("md5_number")
    private String md5Number;
    /** 下载路径 */
    @SerializedName("url")
    private String url;
    /** 版本号 */
    @SerializedName("version")
    private int version;

    public String getChannel() {
        return channel;
    }

    /**
     * forceUpdate is kept as the raw string from JSON; this class does not turn it into a boolean.
     */
    public String getForceUpdate() {
        return forceUpdate;
    }

    public String getMd5Number() {
        return md5Number;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Returns 0 if the response has no version key, since the field keeps its default.
     */
    public int getVersion() {
        return version;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setForceUpdate(String forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public void setMd5Number(String md5Number) {
        this.md5Number = md5Number;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
