package com.branetix.base.oauth;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the OAuth sign-in request (POST auth/oauth): the platform user and this device. An
 * empty type signs in as a tourist.
 */
public class OAuthAndRegisterParam {
    @SerializedName("type")
    private String type;
    @SerializedName("unique_id")
    private String uniqueId;
    @SerializedName("nickname")
    private String nickname;
    @SerializedName("avatar_url")
    private String avatarUrl;
    @SerializedName("device_unique_id")
    private String deviceUniqueId;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setDeviceUniqueId(String deviceUniqueId) {
        this.deviceUniqueId = deviceUniqueId;
    }
}
