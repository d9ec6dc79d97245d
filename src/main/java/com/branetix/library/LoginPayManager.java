/*
 * A singleton that wraps third-party login, payment and HTTP header handling. login picks a
 * ShareSDK platform from the channel, starts authorization and returns a new subject; that subject
 * receives one user parameter object and then completes. Cancels and failures arrive as an empty
 * object rather than as an error. pay routes an order string to the WeChat or Alipay payer. The
 * header interceptors read headers and a token from shared fields on each request.
 */
package com.branetix.library;

import android.app.Activity;
import android.content.Context;
import android.databinding.ObservableField;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.branetix.channel.LoginChannel;
import com.branetix.channel.PayChannel;
import com.branetix.base.oauth.OAuthAndRegisterParam;
import com.branetix.library.enums.LoginType;
import com.branetix.library.enums.PayMethod;
import com.branetix.library.pay.core.PayCallback;
import com.branetix.library.pay.handler.AliPayer;
import com.branetix.library.pay.wxpay.WXPayData;
import com.branetix.library.pay.wxpay.WeChatPayer;

import io.galvafen.utils.util.Strings;
import io.galvafen.utils.util.gson.Gsons;
import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class LoginPayManager {

    private static LoginPayManager instance;

    private LoginPayManager() {
    }

    /**
     * Double-checked locking creates the instance on first use; later calls return the same
     * object.
     */
    public static LoginPayManager getInstance() {
        if (instance == null) {
            synchronized (LoginPayManager.class) {
                if (instance == null) {
                    instance = new LoginPayManager();
                }
            }
        }
        return instance;
    }

    private Map<String, String> headers;
    private ObservableField<String> token;

    /**
     * Removes any stored account first so the user authorizes again, then requests the user's
     * profile; the outcome comes back through the listener.
     */
    private void loginWithPlatform(String platformName) {
        Platform plat = ShareSDK.getPlatform(platformName);
        plat.removeAccount(true);
        plat.SSOSetting(false);
        plat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onCancel(Platform platform, int i) {
                OAuthAndRegisterParam param = new OAuthAndRegisterParam();
                LoginPayManager.this.notifyResult(param);
            }

            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                OAuthAndRegisterParam param = new OAuthAndRegisterParam();
                param.setNickname(platform.getDb().getUserName());
                param.setAvatarUrl(platform.getDb().getUserIcon());
                param.setUniqueId(platform.getDb().getUserId());
                // A platform name that lowercases to sinaweibo is reported as weibo; any other
                // name is reported in lower case.
                param.setType(platformName.toLowerCase().equals("sinaweibo") ? "weibo" : platformName.toLowerCase());
                // Without a user id, the filled object is discarded, so callers get the same empty
                // object as on cancel or error.
                if (Strings.isEmpty(platform.getDb().getUserId())) {
                    param = new OAuthAndRegisterParam();
                }
                notifyResult(param);
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                OAuthAndRegisterParam param = new OAuthAndRegisterParam();
                LoginPayManager.this.notifyResult(param);
            }
        });
        plat.showUser(null);
    }


    /**
     * Replaced on every login; notifyResult emits to the latest one, so login must run before any
     * result is reported.
     */
    public PublishSubject<OAuthAndRegisterParam> loginSubject;

    public Observable<OAuthAndRegisterParam> login(Activity context, LoginChannel channel) {
        // A PublishSubject does not replay, so callers must subscribe to the returned observable
        // before the platform reports back. For a channel matching none of the three, nothing here
        // emits to the subject.
        loginSubject = PublishSubject.create();
        if (channel == LoginType.QQ) { //QQ登录
            String platfromName = QQ.NAME;
            loginWithPlatform(platfromName);
        } else if (channel == LoginType.WECHAT) { //微信登录
            String platfromName = Wechat.NAME;
            loginWithPlatform(platfromName);
        } else if (channel == LoginType.WEIBO) { //微博登录
            String platfromName = SinaWeibo.NAME;
            loginWithPlatform(platfromName);
        }
        return loginSubject;
    }

    public void pay(Activity context, PayChannel channel, String orderInfo, PayCallback callback) {
        if (channel == PayMethod.WECHAT) { //微信支付
            // WeChat orders arrive as JSON and are parsed into WXPayData, while Alipay gets the
            // order string unchanged; other channels do nothing.
            WXPayData data = Gsons.fromJson(orderInfo, WXPayData.class);
            WeChatPayer pay = new WeChatPayer("YOUR_WECHAT_APP_ID"); //具体appId 自己设定
            pay.pay(context, callback, data);

        } else if (channel == PayMethod.ALIPAY) { //支付宝支付
            AliPayer pay = new AliPayer();
            pay.pay(context, callback, orderInfo);
        }
    }


    /**
     * Always yields one empty parameter object.
     */
    public Observable<OAuthAndRegisterParam> getUser() { //自动登录
        //自动登录
        return Observable.just(new OAuthAndRegisterParam());
    }


    /**
     * 初始化sdk
     *
     * @param context
     */
    public void init(Context context) {

    }


    /**
     * 通知登录结果
     */
    public void notifyResult(OAuthAndRegisterParam user) {
        // onComplete follows the value, so the first result ends the login; later values on the
        // same subject are ignored.
        if (user != null) {
            loginSubject.onNext(user);
            loginSubject.onComplete();
        }
    }

    /**
     * 清除授权
     */
    public void clear() {

    }


    /**
     * 创建header 拦截器
     *
     * @param token
     */
    public Interceptor createHeaderInterceptor(Map<String, String> headers, ObservableField<String> token) {
        // These fields are shared by every header interceptor created here, so calling this again
        // also changes the headers and token that earlier interceptors use.
        this.headers = headers;
        this.token = token;
        return new Interceptor() {

            @Override
            public Response intercept(Chain chain) throws IOException {
                Request.Builder builder = chain.request().newBuilder();
                for (String key : LoginPayManager.this.headers.keySet()) {
                    builder.addHeader(key, LoginPayManager.this.headers.get(key));
                }
                // The token is read on each request, so setting the ObservableField affects the
                // next call; an empty token sends no Authorization header.
                if (Strings.isNotEmpty(LoginPayManager.this.token.get())) {
                    builder.addHeader("Authorization", "Bearer " + LoginPayManager.this.token.get());
                }
                return chain.proceed(builder.build());
            }
        };
    }

    public Interceptor createResponseInterceptor() {
        // Every response then reports 200, so OkHttp's isSuccessful is true even for server errors
        // and the status code cannot signal failure.
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                //将响应码统一改为 200
                return chain.proceed(chain.request())
                        .newBuilder()
                        .code(200)
                        .build();
            }
        };
    }

    /**
     * 重置
     */
    public void reset() {

    }


    /**
     * 释放sdk
     */
    public void release() {

    }
}
