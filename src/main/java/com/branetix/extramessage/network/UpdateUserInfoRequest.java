package com.branetix.extramessage.network;

import com.branetix.extramessage.http.HttpRequest;

/**
 * 更新用户资料: sends the profile fields that are set (the others stay as they are on the server)
 * for the given access token. The reply's data is true when the profile was saved.
 */
public class UpdateUserInfoRequest extends HttpRequest {

    public UpdateUserInfoRequest(String token) {
        super("POST");
        addParam("access_token", token);
    }

    @Override
    protected String getPath() {
        return "user/update";
    }

    public UpdateUserInfoRequest setAvatar(String avatar) {
        addParam("avatar", avatar);
        return this;
    }

    public UpdateUserInfoRequest setAge(String age) {
        addParam("age", age);
        return this;
    }

    public UpdateUserInfoRequest setGender(String gender) {
        addParam("gender", gender);
        return this;
    }

    public UpdateUserInfoRequest setLocation(String location) {
        addParam("location", location);
        return this;
    }

    public UpdateUserInfoRequest setBirthday(String birthday) {
        addParam("birthday", birthday);
        return this;
    }

    public UpdateUserInfoRequest setNickname(String nickname) {
        addParam("nickname", nickname);
        return this;
    }

    public UpdateUserInfoRequest setSignature(String signature) {
        addParam("signature", signature);
        return this;
    }

    public void setUserId(String userId) {
        addParam("user_id", userId);
    }
}
