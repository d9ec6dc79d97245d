/*
 * Runs the third-party login dialog: a platform button starts LoginManager authorization, the
 * returned openId, token and expiry go to the server through the matching login request, and the
 * reply updates the shared PlayerUserInfo from GameManager. The popup is its own HttpCallback, so
 * login replies and the follow-up profile update (request code 22) both land in onSuccess, which
 * branches on the request code. An account with purchase records finishes only after the user
 * confirms in PopupLinkAccount; otherwise login completes at once. Completion notifies the static
 * unlock and login listeners and the per-instance LoginCallback, and posts
 * CallToRefreshUserInfoEvent on EventBus.
 */
package com.branetix.extramessage.widget.popup;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.branetix.extramessage.R;
import com.branetix.extramessage.busevents.CallToRefreshUserInfoEvent;
import com.branetix.extramessage.busevents.CallToUnlockEvent;
import com.branetix.extramessage.http.HttpCallback;
import com.branetix.extramessage.http.HttpResponse;
import com.branetix.extramessage.network.LoginStatusRequest;
import com.branetix.extramessage.network.PurchaseListRequest;
import com.branetix.extramessage.network.PurchaseRecordRequest;
import com.branetix.extramessage.network.QqLoginRequest;
import com.branetix.extramessage.network.UpdateProfileRequest;
import com.branetix.extramessage.network.WechatLoginRequest;
import com.branetix.extramessage.network.WeiboLoginRequest;
import com.branetix.extramessage.manager.ChapterNameFormatter;
import com.branetix.extramessage.manager.GameManager;
import com.branetix.extramessage.manager.ImageLoader;
import com.branetix.extramessage.manager.LoginManager;
import com.branetix.extramessage.model.LoginInfo;
import com.branetix.extramessage.model.PlayerUserInfo;
import com.branetix.extramessage.util.ImageUtil;
import com.branetix.extramessage.util.Logger;
import com.branetix.extramessage.util.StringUtil;
import com.branetix.extramessage.util.ToastUtil;
import com.branetix.extramessage.widget.LoadingView;
import com.branetix.extramessage.widget.autolayout.SquareLayout;

import org.greenrobot.eventbus.EventBus;

import razerdp.basepopup.BasePopupWindow;

/**
 * Serves as click listener, HTTP callback and authorization callback at once, so the platform
 * buttons, the LoginManager result and each request given `this` as callback all report back to
 * this instance.
 */
public class PopupLogin extends BasePopupWindow implements View.OnClickListener, HttpCallback, LoginManager.AuthCallback {
    private SquareLayout loginQq = (SquareLayout) c(R.id.login_qq);
    private SquareLayout loginWechat = (SquareLayout) c(R.id.login_wechat);
    private SquareLayout loginWeibo = (SquareLayout) c(R.id.login_weibo);
    private TextView tvCancel = (TextView) c(R.id.tv_cancel);

    private LinearLayout loginLayout = (LinearLayout) c(R.id.login_layout);
    private TextView title = (TextView) c(R.id.title);
    private LoadingView loadingView = (LoadingView) c(R.id.loading);
    private PopupLinkAccount linkAccountPopup;
    // 16 = WeChat, 17 = Weibo, 18 = QQ
    private int loginType;
    /**
     * Optional per-instance callback; each call site checks it for null, so leaving it unset is
     * allowed.
     */
    private LoginCallback loginCallback;

    /**
     * Writes a static field shared by all PopupLogin instances; a later call replaces the earlier
     * listener, and null turns the notification off.
     */
    public static void setUnlockListener(OnUnlockListener listener) {
        unlockListener = listener;
    }

    public static void setLoginListener(OnLoginListener listener) {
        loginListener = listener;
    }

    public PopupLogin(Activity context) {
        super(context);

        a(this, loginQq, loginWechat, loginWeibo);

        // Built once per popup on the same Activity and reused across attempts; onSuccess and
        // onFailure switch it between its success, tips and failure states.
        linkAccountPopup = new PopupLinkAccount(context);
    }

    @Override
    public void e() {
        // Puts back the title, button row and hidden spinner before super.e(), so a popup reopened
        // after an interrupted attempt does not still show the loading state.
        showLoginButtons();

        super.e();
    }

    @Override
    protected Animation a() {
        return null;
    }

    @Override
    public Animator e_() {
        AnimatorSet set = new AnimatorSet();
        // Translation runs 250 to 0 over 600 ms with overshoot while alpha runs 0.4 to 1 over 375
        // ms; playTogether starts both at once, so the fade ends well before the slide.
        ObjectAnimator transAnimator = ObjectAnimator.ofFloat(f, View.TRANSLATION_Y, 250, 0)
                .setDuration(600);
        transAnimator.setInterpolator(new OvershootInterpolator());
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(f, View.ALPHA, 0.4f, 1f)
                .setDuration(375);
        set.playTogether(transAnimator, alphaAnimator);
        return set;
    }

    @Override
    public Animator g_() {
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator transAnimator = ObjectAnimator.ofFloat(f, View.TRANSLATION_Y, 0, 250)
                .setDuration(600);
        // A negative tension of -6 makes the curve dip first: its minimum is -0.28 at 20% of the
        // time, so the content rises about 70 px (0.28 × 250) in the first 120 ms before sliding
        // 250 px down, while alpha fades to 0 over a longer 800 ms.
        transAnimator.setInterpolator(new OvershootInterpolator(-6f));
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(f, View.ALPHA, 1f, 0f)
                .setDuration(800);
        set.playTogether(transAnimator, alphaAnimator);
        return set;
    }

    @Override
    public View b() {
        return c(R.id.tv_cancel);
    }

    @Override
    public View c() {
        return b(R.layout.popup_login);
    }

    @Override
    public View d() {
        return c(R.id.popup_content);
    }

    @Override
    public void onClick(View v) {
        // loginType is stored before authorization because onAuthorized receives only openId,
        // token and expiry and must pick the login request from it; the same number becomes the
        // request code, and since 16, 17 and 18 differ from 22, onSuccess treats the reply as a
        // login.
        switch (v.getId()) {
            case R.id.login_qq:
                loginType = 18;
                LoginManager.INSTANCE.login(m(), LoginManager.LoginPlatform.QQ, this, null);
                break;
            case R.id.login_wechat:
                loginType = 16;
                LoginManager.INSTANCE.login(m(), LoginManager.LoginPlatform.WECHAT, this, null);
                break;
            case R.id.login_weibo:
                loginType = 17;
                LoginManager.INSTANCE.login(m(), LoginManager.LoginPlatform.WEIBO, this, null);
                break;
        }
    }

    @Override
    public void onMessage(String msg) {
        ToastUtil.showToastShort(msg);
    }

    @Override
    public void onAuthorized(String openId, String token, String expired) {
        // Any other loginType sends nothing, for example the default 0 if authorization reports
        // back before a button was tapped.
        switch (loginType) {
            case 18:
                QqLoginRequest qqRequest = new QqLoginRequest(openId, token, expired);
                qqRequest.setCallback(this);
                qqRequest.setRequestCode(loginType);
                qqRequest.execute();
                break;
            case 16:
                WechatLoginRequest wechatRequest = new WechatLoginRequest(openId, token, expired);
                wechatRequest.setCallback(this);
                wechatRequest.setRequestCode(loginType);
                wechatRequest.execute();
                break;
            case 17:
                WeiboLoginRequest weiboReques = new WeiboLoginRequest(openId, token, expired);
                weiboReques.setCallback(this);
                weiboReques.setRequestCode(loginType);
                weiboReques.execute();
                break;
            default:
                break;
        }
    }

    @Override
    public void onStart(HttpResponse response) {
        title.setText(R.string.dialog_commiting);
        loginLayout.setVisibility(View.GONE);

        loadingView.setVisibility(View.VISIBLE);
        loadingView.start();
    }

    @Override
    public void onFailure(HttpResponse response) {
        // Restores the buttons so the user can retry, and puts the link popup into its failed
        // state whether or not it was shown.
        ToastUtil.showToastShort(response.getErrorMessage());
        showLoginButtons();
        linkAccountPopup.showLinkFailed();
        if (loginCallback != null)
            loginCallback.onLoginFailed();
    }

    @Override
    public void onSuccess(HttpResponse response) {
        try {
            // This object is changed in place; save() is called at the end of the login branch
            // only, not after a profile-update reply.
            PlayerUserInfo localPlayerUserInfo = GameManager.INSTANCE.getPlayerUserInfo();
            // request code 22 is the profile update, anything else is a login response
            if (response.getRequestCode() != 22) {
                Logger.ds("用户信息-response received\n\t\n");
                // Data that is not a LoginInfo, or a missing account, throws here or just below
                // and lands in the catch block.
                LoginInfo info = (LoginInfo) response.getData();

                localPlayerUserInfo.setToken(info.getAccess_token());
                localPlayerUserInfo.setNickname(info.getAccount().getNickname());
                localPlayerUserInfo.setSignature(info.getAccount().getSignature());

                // With an avatar URL from the server nothing is sent; without one, the locally
                // stored profile is pushed with the new token, and that request's Boolean reply
                // comes back here under code 22.
                if (StringUtil.noEmpty(info.getAccount().getAvatarUrl())) {
                    Logger.ds("onSuccess:头像 getAvatarUrl: " + info.getAccount().getAvatarUrl() + "\n"
                            + "localPlayerUserInfo头像: " + "\n" + localPlayerUserInfo);
                } else {
                    updateUserProfile(localPlayerUserInfo.getToken());
                }
                Logger.d("onSuccess: 调用保存头像");
                // Loads from the avatar already stored locally, because the server avatar is
                // copied in only in the no-purchase branch below, which loads again after copying
                // it.
                loadAndSaveAvatar();

                // An account with purchase records waits for confirmation: onConfirm sends the
                // profile update, whose code-22 reply finishes the login through
                // verifyLoginStatus.
                if (info.isHas_purchase_record()) {
                    requestPurchaseRecord(info.getAccess_token());

                    linkAccountPopup.setListener(new PopupLinkAccount.LinkAccountListener() {
                        @Override
                        public void onConfirm() {
                            linkAccountPopup.showLinkSuccessTips();
                            // update profile.
                            updateUserProfile(localPlayerUserInfo.getToken());
                        }
                    });
                    linkAccountPopup.e();
                } else {
                    // Without purchase records login finishes here: the remaining profile fields
                    // are copied, the avatar reloaded from the new URL, listeners and callback
                    // notified, and j() called.
                    linkAccountPopup.showLinkSuccess();
                    linkAccountPopup.j();
                    localPlayerUserInfo.setAvatar(info.getAccount().getAvatarUrl());
                    localPlayerUserInfo.setGender(info.getAccount().getGender());
                    localPlayerUserInfo.setLocation(info.getAccount().getLocation());
                    localPlayerUserInfo.setBirthday(info.getAccount().getBirthday());
                    localPlayerUserInfo.setAge(info.getAccount().getAge());
                    loadAndSaveAvatar();
                    fetchPurchaseRecords();
                    ChapterNameFormatter.refresh(null);

                    ToastUtil.showToastShort("登录成功");
                    notifyUnlockListeners();

                    EventBus.getDefault().post(new CallToRefreshUserInfoEvent());

                    if (loginCallback != null)
                        loginCallback.onLoginSuccess();
                    j();
                }
                // Persists the token and copied fields for both branches above.
                localPlayerUserInfo.save();
            } else {
                // Unboxing the profile-update reply throws on null or a non-Boolean value, which
                // the catch then reports as a failed commit.
                boolean isSuccess = (Boolean) response.getData();
                if (isSuccess) {
                    linkAccountPopup.showLinkSuccess();
                    linkAccountPopup.j();
                    ChapterNameFormatter.refresh(null);
                    ToastUtil.showToastShort("登录成功");

                    notifyUnlockListeners();

                    EventBus.getDefault().post(new CallToRefreshUserInfoEvent());

                    fetchPurchaseRecords();
                    loadAndSaveAvatar();
                    // The success callback for this path comes later from verifyLoginStatus, which
                    // also calls j().
                    verifyLoginStatus();

                } else {
                    showLoginButtons();
                    j();
                    localPlayerUserInfo.clearPlayerInfo(true);
                    ToastUtil.showToastShort("commit failed,please retry");
                    if (loginCallback != null) loginCallback.onLoginFailed();
                }
            }

        } catch (Exception e) {
            // Turns any exception thrown above into the same user-facing failure as a rejected
            // commit: buttons shown again, toast, onLoginFailed.
            e.printStackTrace();
            Logger.getInstance().error(e);
            showLoginButtons();

            ToastUtil.showToastShort("commit failed,please retry");
            if (loginCallback != null) loginCallback.onLoginFailed();
        }
    }

    private void notifyUnlockListeners() {
        // The cast gives the null argument the CallToUnlockEvent parameter type; the static
        // listeners follow in order, unlock before login.
        ChapterNameFormatter.notifyUnlock((CallToUnlockEvent) null);

        if (unlockListener != null) {
            unlockListener.onUnlock();
        }

        if (loginListener != null) {
            loginListener.onLoginComplete();
        }
    }

    private void fetchPurchaseRecords() {
        // Sent with send() rather than execute(), and its callback leaves this popup untouched, so
        // its result has no effect on the login outcome.
        PurchaseListRequest recordsRequest = new PurchaseListRequest();
        recordsRequest.setCallback(new HttpCallback.SimpleCallback() {
            @Override
            public void onFailure(HttpResponse response) {

            }

            @Override
            public void onSuccess(HttpResponse response) {

            }
        });
        recordsRequest.send();

    }

    private void requestPurchaseRecord(String token) {
        // Uses the token from the login reply; no callback is set on this request.
        PurchaseRecordRequest purchaseRequest = new PurchaseRecordRequest(token);
        purchaseRequest.execute();
    }

    private void verifyLoginStatus() {
        // Ends the code-22 path: onLoginSuccess fires only for a Boolean true reply, a reply that
        // fails to unbox reports failure, false reports nothing, and j() runs on both success and
        // failure.
        LoginStatusRequest verifyRequest = new LoginStatusRequest();
        verifyRequest.setCallback(new HttpCallback.SimpleCallback() {
            @Override
            public void onFailure(HttpResponse response) {
                j();
            }

            @Override
            public void onSuccess(HttpResponse response) {
                try {
                    boolean success = (boolean) response.getData();
                    if (success && loginCallback != null) {
                        loginCallback.onLoginSuccess();
                    }
                } catch (Exception e) {
                    if (loginCallback != null) loginCallback.onLoginFailed();
                }
                j();
            }
        });
        verifyRequest.execute();
    }

    private void showLoginButtons() {
        // Reverses onStart: login prompt title, button row visible, spinner hidden and stopped.
        title.setText(R.string.action_login_with_third);
        loginLayout.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        loadingView.stop();
    }

    private void updateUserProfile(String token) {
        // Only the token comes from the caller; every other field is read from the stored player
        // info at call time, and request code 22 routes the reply to the profile-update branch of
        // onSuccess.
        PlayerUserInfo info = GameManager.INSTANCE.getPlayerUserInfo();
        UpdateProfileRequest updateRequest = new UpdateProfileRequest(token);
        updateRequest.setAvatar(info.getAvatar())
                .setAge(info.getAge())
                .setSignature(info.getSignature())
                .setGender(info.getGender())
                .setLocation(info.getLocation())
                .setNickname(info.getNickname());

        updateRequest.setRequestCode(22);
        updateRequest.setCallback(this);
        updateRequest.execute();
    }

    private void loadAndSaveAvatar() {
        String url = GameManager.INSTANCE.getPlayerUserInfo().getAvatar();
        // An empty or null avatar URL skips loading entirely.
        if (!TextUtils.isEmpty(url)) {
            ImageLoader.getInstance().loadBitmap(url, new RequestListener<Bitmap>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                    // Returning false leaves the failure to Glide's normal handling; nothing is
                    // saved or posted.
                    return false;
                }

                @Override
                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                    // The refresh event is posted whether or not saving worked; returning true on
                    // success tells Glide the resource was consumed, so the target does not
                    // receive it.
                    boolean success = ImageUtil.saveBitmap(GameManager.INSTANCE.getPlayerUserInfo().getUserAvatarPath(), resource);
                    Logger.d("onResourceReady:保存图像 success: " + (success ? "成功" : "失败"));
                    EventBus.getDefault().post(new CallToRefreshUserInfoEvent());
                    return success;
                }
            });
        }
    }

    /**
     * Static, so they outlive any one popup and are shared by every instance; the two static
     * setters overwrite them.
     */
    public static OnUnlockListener unlockListener;
    public static OnLoginListener loginListener;

    /**
     * Called from notifyUnlockListeners after a finished login, right after OnUnlockListener.
     */
    public interface OnLoginListener {
        void onLoginComplete();
    }

    /**
     * The login listener under the name the chat screen uses; it takes the same slot.
     */
    public interface LoginListener extends OnLoginListener {
        void onLoginSuccess();

        @Override
        default void onLoginComplete() {
            onLoginSuccess();
        }
    }

    public interface OnUnlockListener {
        void onUnlock();
    }

    /**
     * Replaces any earlier callback; pass null to stop notifications.
     */
    public void setLoginCallback(LoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    /**
     * onLoginSuccess comes from onSuccess directly or later from verifyLoginStatus; onLoginFailed
     * comes from onFailure, the catch in onSuccess, or a rejected profile update.
     */
    public interface LoginCallback {
        void onLoginSuccess();

        void onLoginFailed();
    }
}
