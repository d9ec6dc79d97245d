package com.branetix.extramessage.model;

import android.text.TextUtils;

import com.branetix.extramessage.R;
import com.branetix.extramessage.base.EXmsgApp;
import com.branetix.extramessage.define.PreferenceHelper;
import com.branetix.extramessage.util.FileUtil;

import java.io.File;

/**
 * 玩家账户资料: the server token and the profile of the logged-in player, kept in the
 * preferences under "player_*" keys. A new instance reads what save() stored last. Logged in
 * means a non-empty token. Gender is stored as "male", "female" or "none" and shown as 男/女/保密.
 */
public class PlayerUserInfo {
    private String token;
    private String userid;
    private String nickname;
    private String avatar;
    private String gender;
    private String age;
    private String signature;
    private String location;
    private String birthday;

    public PlayerUserInfo() {
        token = PreferenceHelper.getString("player_token", null);
        userid = PreferenceHelper.getString("player_userid", null);
        nickname = PreferenceHelper.getString("player_nickname", null);
        avatar = PreferenceHelper.getString("player_avatar", null);
        gender = PreferenceHelper.getString("player_gender", null);
        age = PreferenceHelper.getString("player_age", null);
        signature = PreferenceHelper.getString("player_signature", null);
        location = PreferenceHelper.getString("player_location", null);
        birthday = PreferenceHelper.getString("player_birthday", null);
    }

    /**
     * 保存到本地
     */
    public void save() {
        PreferenceHelper.putString("player_token", token);
        PreferenceHelper.putString("player_userid", userid);
        PreferenceHelper.putString("player_nickname", nickname);
        PreferenceHelper.putString("player_avatar", avatar);
        PreferenceHelper.putString("player_gender", gender);
        PreferenceHelper.putString("player_age", age);
        PreferenceHelper.putString("player_signature", signature);
        PreferenceHelper.putString("player_location", location);
        PreferenceHelper.putString("player_birthday", birthday);
    }

    public boolean hasLogin() {
        return !TextUtils.isEmpty(token);
    }

    /**
     * 退出登录: drops the token and keeps the profile.
     */
    public void loginOut() {
        token = null;
        save();
    }

    /**
     * Empties every field; with isCleanLocal the stored profile and the cached avatar go too.
     */
    public void clearPlayerInfo(boolean isCleanLocal) {
        String avatarPath = getUserAvatarPath();
        token = userid = nickname = avatar = gender = age = signature = location = birthday = null;
        if (isCleanLocal) {
            save();
            if (avatarPath != null) {
                new File(avatarPath).delete();
            }
        }
    }

    /**
     * The local copy of the avatar picture, one per user id; null without a user id.
     */
    public String getUserAvatarPath() {
        if (TextUtils.isEmpty(userid)) {
            return null;
        }
        return FileUtil.checkFileSeparator(EXmsgApp.getInstance().getPrimaryDirPath()) + "avatar_" + userid + ".png";
    }

    public String getShowNickname() {
        return getShowNickname(false);
    }

    /**
     * With useDefault an empty nickname shows as the guest name.
     */
    public String getShowNickname(boolean useDefault) {
        if (TextUtils.isEmpty(nickname)) {
            return useDefault ? EXmsgApp.getAppContext().getString(R.string.player_guest_name) : "";
        }
        return nickname;
    }

    public String getShowGender() {
        return getShowGender(gender);
    }

    /**
     * "male" -> 男, "female" -> 女, anything else -> 保密.
     */
    public String getShowGender(String gender) {
        if (TextUtils.equals(gender, "male")) {
            return EXmsgApp.getAppContext().getString(R.string.man);
        } else if (TextUtils.equals(gender, "female")) {
            return EXmsgApp.getAppContext().getString(R.string.woman);
        }
        return EXmsgApp.getAppContext().getString(R.string.player_gender_none);
    }

    /**
     * The stored value of a shown gender: 男 -> "male", 女 -> "female", anything else -> "none".
     */
    public String getGender(String showGender) {
        if (TextUtils.equals(showGender, EXmsgApp.getAppContext().getString(R.string.man))) {
            return "male";
        } else if (TextUtils.equals(showGender, EXmsgApp.getAppContext().getString(R.string.woman))) {
            return "female";
        }
        return "none";
    }

    public String getShowAge() {
        return TextUtils.isEmpty(age) ? "0" : age;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }
}
