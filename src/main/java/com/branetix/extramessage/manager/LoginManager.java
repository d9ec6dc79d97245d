/*
 * Logs a user in through ShareSDK with QQ, WeChat or Weibo and reports the outcome through a
 * callback. login picks the ShareSDK platform, and loginWithPlatform sets its developer info and a
 * listener, then starts a user request. On completion the user's data is logged and copied into
 * preferences and into GameManager's PlayerUserInfo, and the token, user id and user name are
 * returned. Results are posted through one Handler, so callbacks run on that Handler's thread and
 * never inside login itself. Errors and cancellations remove the stored account from the platform.
 */
package com.branetix.extramessage.manager;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.branetix.extramessage.define.ApiKeyProvider;
import com.branetix.extramessage.define.PreferenceHelper;
import com.branetix.extramessage.model.PlayerUserInfo;
import com.branetix.extramessage.util.Logger;
import com.branetix.extramessage.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录管理器.
 */
public enum LoginManager {
    INSTANCE;

    /**
     * Created with the Looper of whichever thread first touches INSTANCE, and every callback runs
     * there. That thread needs a Looper, or construction throws.
     */
    private Handler handler = new Handler();

    public interface LoginCallback {
        void onSuccess(String userToken, String userId, String userName);

        void onError(String error);
    }

    /**
     * The platform's authorization, handed on to the game server's login: openId is the platform
     * user id, expired the token's lifetime in seconds. onMessage gets the error text.
     */
    public interface AuthCallback {
        void onAuthorized(String openId, String token, String expired);

        void onMessage(String msg);
    }

    public enum LoginPlatform {
        GUEST,
        QQ,
        WEIBO,
        WECHAT,
        MIKO
    }

    public void login(Activity activity, LoginPlatform platform, LoginCallback callback, String roleId) {
        // GUEST and MIKO do nothing here, and no callback is made. QQ, WEIBO and WECHAT go on to
        // ShareSDK. A null platform reaches loginWithPlatform as null and gets the
        // platform-not-found error.
        if (platform != LoginPlatform.MIKO && platform != LoginPlatform.GUEST) {
            loginWithPlatform(activity, platformFor(platform), callback);
        }
    }

    /**
     * The same login, answered as the platform's authorization: its user id, token and lifetime.
     */
    public void login(Activity activity, LoginPlatform platform, final AuthCallback callback, String roleId) {
        // Resolved here so the success handler can read the token lifetime through getExpiresIn.
        // The user id is passed on as openId and the token as token.
        final Platform authPlatform = platformFor(platform);
        login(activity, platform, new LoginCallback() {
            @Override
            public void onSuccess(String userToken, String userId, String userName) {
                callback.onAuthorized(userId, userToken, String.valueOf(authPlatform.getDb().getExpiresIn()));
            }

            @Override
            public void onError(String error) {
                callback.onMessage(error);
            }
        }, roleId);
    }

    /**
     * Maps QQ, WECHAT and WEIBO to ShareSDK platforms; null, GUEST and MIKO all give null.
     */
    private Platform platformFor(LoginPlatform type) {
        Platform platform = null;
        if (type != null) {
            if (type == LoginPlatform.QQ) {
                platform = ShareSDK.getPlatform(QQ.NAME);
            } else if (type == LoginPlatform.WECHAT) {
                platform = ShareSDK.getPlatform(Wechat.NAME);
            } else if (type == LoginPlatform.WEIBO) {
                platform = ShareSDK.getPlatform(SinaWeibo.NAME);
            }
        }
        return platform;
    }

    public void clearAccounts() {
        Platform platformQQ = platformFor(LoginPlatform.QQ);
        Platform platformWeiBo = platformFor(LoginPlatform.WEIBO);
        Platform platformWechat = platformFor(LoginPlatform.WECHAT);

        if (platformQQ != null) {
            // Each platform that is found drops the account ShareSDK holds for it.
            platformQQ.removeAccount(true);
        }
        if (platformWeiBo != null) {
            platformWeiBo.removeAccount(true);
        }
        if (platformWechat != null) {
            platformWechat.removeAccount(true);
        }
    }

    private void loginWithPlatform(Activity activity, Platform platform, final LoginCallback callback) {
        if (platform == null) {
            dispatchError(callback, "找不到对应平台");
            return;
        }

        // Applies the keys from ApiKeyProvider for this platform before the request starts.
        configureDevInfo(platform);

        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                // saveLoginInfo runs first, then checkAndCallback saves the full profile and
                // dispatches. Both of them write the user id to PlayerUserInfo.
                saveLoginInfo(platform, hashMap);
                checkAndCallback(callback, platform, hashMap);
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                platform.removeAccount(true);//登录错误就清除账号
                dispatchError(callback, throwable.getMessage());
                Logger.ds("登录-错误码: " + i + "\t\t\t错误: " + throwable.getMessage());
            }

            @Override
            public void onCancel(Platform platform, int i) {
                // Cancelling clears the account and logs, but nothing reaches the LoginCallback.
                platform.removeAccount(true);//登录取消就取消授权
                Logger.ds("登录-取消码: " + i);
            }
        });

        platform.SSOSetting(false);
        // Starts the request with a null account. The outcome arrives only through the listener
        // set above, so the listener must be set first.
        platform.showUser(null);
    }

    private void configureDevInfo(Platform platform) {
        if (TextUtils.equals(platform.getName(), Wechat.NAME)) {
            ShareSDK.setPlatformDevInfo(Wechat.NAME, ApiKeyProvider.getWechatDevInfo());
        } else if (TextUtils.equals(platform.getName(), QQ.NAME)) {
            ShareSDK.setPlatformDevInfo(QQ.NAME, ApiKeyProvider.getQQDevInfo());
        } else if (TextUtils.equals(platform.getName(), SinaWeibo.NAME)) {
            ShareSDK.setPlatformDevInfo(SinaWeibo.NAME, ApiKeyProvider.getWeiboDevInfo());
        }
    }

    /**
     * Logs every entry ShareSDK returned. It then stores avatar, gender and user id in preferences
     * and the user id in PlayerUserInfo. A null map or db skips the matching part.
     */
    private void saveLoginInfo(Platform platform, HashMap<String, Object> hashMap) {
        if (hashMap != null) {
            for (Map.Entry<String, Object> entry : hashMap.entrySet()) {
                Object key = entry.getKey();
                Object value = entry.getValue();
                Logger.getInstance().info("LoginManager", key + "： " + value);
            }
        }

        if (platform != null) {
            PlatformDb database = platform.getDb();
            if (database != null) {

                //输出所有授权信息
                String token = database.getToken();//令牌
                String userGender = database.getUserGender();//用户性别
                String userIcon = database.getUserIcon();//用户头像
                String userid = database.getUserId();//用户id
                String userName = database.getUserName();//用户名

                // 令牌不写入日志
                Logger.ds("userToken:  " + (TextUtils.isEmpty(token) ? "" : "******"));
                Logger.ds("userGender:  " + userGender);
                Logger.ds("userIcon:  " + userIcon);
                Logger.ds("userid:  " + userid);
                Logger.ds("userName:  " + userName);

                GameManager.INSTANCE.getPlayerUserInfo().setUserid(userid);

                PreferenceHelper.putString("user_avatar", userIcon);
                PreferenceHelper.putString("user_gender", userGender);
                PreferenceHelper.putString("user_userid", userid);
            }
        }
    }

    /**
     * Fails with the platform-not-found error if platform is null, and with the db error if the db
     * is null. Otherwise it saves the profile and passes the token, user id and user name to
     * onSuccess.
     */
    private void checkAndCallback(LoginCallback callback, Platform platform, HashMap<String, Object> hashMap) {
        if (platform == null) {
            dispatchError(callback, "找不到对应平台");
            return;
        }

        PlatformDb database = platform.getDb();
        if (database == null) {
            dispatchError(callback, "找不到db数据");
            return;
        }

        saveUserData(platform, hashMap);

        String token = database.getToken();//令牌
        String gender = database.getUserGender();//用户性别
        String iconUrl = database.getUserIcon();//用户头像
        String uid = database.getUserId();//用户ID
        String unionId = database.getUserName();//用户名

        dispatchSuccess(callback, token, uid, unionId);
    }

    /**
     * Starts from the values in the platform's db and refines them with the platform's own fields
     * in hashMap. QQ reads nickname, figureurl_qq_2 and city; WeChat reads nickname, headimgurl
     * and city; Weibo reads name, avatar_hd, location and description. The result is saved to
     * PlayerUserInfo only when platform is not null.
     */
    private void saveUserData(Platform platform, HashMap<String, Object> hashMap){
        String token = null;
        String unionId = null;
        String iconUrl = null;
        String gender = null;
        String uid = null;
        if (platform != null) {
            PlatformDb database = platform.getDb();
            if (database != null) {
                token = database.getToken();//令牌
                unionId = database.getUserName();//用户名
                iconUrl = database.getUserIcon();//用户头像
                gender = database.getUserGender();//用户性别
                uid = database.getUserId();//用户ID
            }

            String platformName = platform.getName();
            String name = null;
            String city = null;
            String userBrief = null;


            if (hashMap != null) {
                if (TextUtils.equals(platformName, QQ.NAME)) {
                    name = (String) hashMap.get("nickname");// 昵称
                    // Non-strict, so the db user name is kept and the nickname is used only if the
                    // db had none. The icon is strict: it takes the map's URL whenever that URL is
                    // non-empty.
                    unionId = mergeField(unionId, name, false);
                    iconUrl = mergeField(iconUrl, (String) hashMap.get("figureurl_qq_2"), true);//100格式
                    Logger.d(">> QQ saveUserData: avatar: " + iconUrl);
                    city = (String) hashMap.get("city");// 地址
                    // With a null original this yields the city, or null when the city is empty.
                    city = mergeField(null, city, true);
                } else if (TextUtils.equals(platformName, Wechat.NAME)) {
                    name = (String) hashMap.get("nickname");// 昵称
                    unionId = mergeField(unionId, name, false);
                    iconUrl = mergeField(iconUrl, (String) hashMap.get("headimgurl"), true);
                    city = (String) hashMap.get("city");// 城市
                    city = mergeField(null, city, true);
                } else if (TextUtils.equals(platformName, SinaWeibo.NAME)) {
                    name = (String) hashMap.get("name");// 昵称
                    unionId = mergeField(unionId, name, false);
                    iconUrl = mergeField(iconUrl, (String) hashMap.get("avatar_hd"), true);//原图
                    city = (String) hashMap.get("location");// 城市
                    city = mergeField(null, city, true);
                    userBrief = (String) hashMap.get("description");// 简介
                    userBrief = mergeField(null, userBrief, true);
                }
            }

            // "m" becomes male, any other value passing noEmpty becomes female, and a value
            // failing it becomes none. For example, "f" gives female.
            gender = StringUtil.noEmpty(gender) ? (TextUtils.equals(gender, "m") ? "male" : "female") : "none";

            String age = null;
            age = TextUtils.isEmpty(age) ? "0" : age;

            PlayerUserInfo userInfo = GameManager.INSTANCE.getPlayerUserInfo();
            userInfo.setAvatar(iconUrl);
            userInfo.setAge(age);
            userInfo.setSignature(userBrief);
            userInfo.setGender(gender);
            userInfo.setLocation(city);
            userInfo.setNickname(unionId);
            userInfo.setUserid(uid);
            userInfo.save();//保存

            Logger.d("saveUserData: 图像地址： \n" + GameManager.INSTANCE.getPlayerUserInfo().getAvatar() + "\n");
        }
    }

    /**
     * Returns newField when original is empty and newField is not. When both are set and differ,
     * it returns newField only if strict; otherwise it returns original. For example, ("Tom",
     * "Tim", false) gives "Tom", ("Tom", "Tim", true) gives "Tim", ("", "Tim", false) gives "Tim",
     * and ("Tom", "", true) gives "Tom".
     */
    private String mergeField(String original, String newField, boolean strict) {
        if (TextUtils.isEmpty(original) && StringUtil.noEmpty(newField)) {
            original = newField;
        } else if (StringUtil.noEmpty(original) && StringUtil.noEmpty(newField) && !TextUtils.equals(original, newField)) {
            if (strict) {
                original = newField;
            }
        }
        return original;
    }


    /**
     * A null callback is skipped. Otherwise the error is posted to the handler and delivered on
     * its thread.
     */
    private void dispatchError(final LoginCallback callback, final String error) {
        if (callback != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(error);
                }
            });
        }
    }

    /**
     * Posts the success values in the same way dispatchError posts errors.
     */
    private void dispatchSuccess(final LoginCallback callback, final String token, final String userId, final String userName) {
        if (callback != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(token, userId, userName);
                }
            });
        }
    }

}
