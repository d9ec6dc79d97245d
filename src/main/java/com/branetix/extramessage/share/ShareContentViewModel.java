/*
 * Shares a link with text, title and an optional image to a chosen platform. The constructors set
 * any of image path, text, URL, title and the success or failure callbacks, and onViewAttached
 * fills empty text and title from string resources after the share grid is built. onShareSelected
 * maps the option to platform fields and shows the share. Completion runs onSuccess, logs an
 * analytics event and closes the dialog; error and cancel run onFailure and close the dialog only
 * while still attached.
 */
package com.branetix.extramessage.share;

import android.graphics.BitmapFactory;
import android.view.View;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.branetix.channel.ShareOption;
import com.branetix.extramessage.AppContext;
import com.branetix.extramessage.R;
import com.branetix.extramessage.utils.ShareHelper;
import com.umeng.analytics.game.UMGameAgent;

import io.galvafen.library.functions.Action0;
import io.galvafen.utils.util.Strings;

import java.util.HashMap;

public class ShareContentViewModel extends ShareDialogViewModel {
    private String imagePath;
    private String text;
    /**
     * Used by the no-argument constructor; the full constructor overwrites it, even with null.
     */
    private String url = "https://share.example/app";
    private String title;
    /**
     * Either callback may be null; each is checked before it runs.
     */
    private Action0 onSuccess;
    private Action0 onFailure;

    public ShareContentViewModel() {
    }

    public ShareContentViewModel(String url) {
        this.url = url;
    }

    public ShareContentViewModel(String imagePath, String text, String url, String title, Action0 onSuccess, Action0 onFailure) {
        this.imagePath = imagePath;
        this.text = text;
        this.url = url;
        this.title = title;
        this.onSuccess = onSuccess;
        this.onFailure = onFailure;
    }

    @Override public void onShareSelected(final ShareOption option) {
        ShareHelper.Builder build = new ShareHelper.Builder();
        build.setCallback(new PlatformActionListener() {
            @Override public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                if (onSuccess != null) {
                    onSuccess.call();
                }
                UMGameAgent.onEvent(getContext(), "shared_success");
                getView().getDialog().dismiss();

            }

            @Override public void onError(Platform platform, int i, Throwable throwable) {
                if (onFailure != null) {
                    onFailure.call();
                }
                if (isAttach()) {
                    getView().getDialog().dismiss();
                }
            }

            @Override public void onCancel(Platform platform, int i) {
                if (onFailure != null) {
                    onFailure.call();
                }
                if (isAttach()) {
                    getView().getDialog().dismiss();
                }
            }
        });
        // Each platform reads different fields: Qzone and QQ get a title link, WeChat and Moments
        // carry an image, and Weibo gets the link inside its text.
        switch (option.getParam()) {
            case "facebook":
                build.setPlatform(Facebook.NAME);
                build.setText(this.text);
                build.setSilent(false);
                build.setUrl(url);
                break;
            case "qzone":
                build.setTitle(title);
                build.setTitleUrl(url);
                build.setPlatform(QZone.NAME);
                build.setText(this.text);
                build.setUrl(url);
                build.setSite(title);
                build.setExtraText(url);
                build.setSilent(false);
                break;
            case "qq":
                build.setPlatform(QQ.NAME);
                build.setTitle(title);
                build.setTitleUrl(url);
                build.setText(text);
                break;
            case "wechat":
                build.setPlatform(Wechat.NAME);
                build.setTitle(title);
                build.setText(this.text);
                build.setSilent(false);
                build.setUrl(url);
                // A non-empty imagePath is sent as an image URL; otherwise the launcher icon is
                // decoded into a bitmap and sent as image data.
                if (Strings.isNotEmpty(imagePath)) {
                    build.setImageUrl(imagePath);
                } else {
                    build.setImageData(BitmapFactory.decodeResource(AppContext.getInstance().getResources(), R.drawable.ic_launcher_icon));
                }
                break;
            case "moments":
                build.setPlatform(WechatMoments.NAME);
                build.setTitle(title);
                build.setText(this.text);
                build.setSilent(false);
                build.setUrl(url);
                if (Strings.isNotEmpty(imagePath)) {
                    build.setImageUrl(imagePath);
                } else {
                    build.setImageData(BitmapFactory.decodeResource(AppContext.getInstance().getResources(), R.drawable.ic_launcher_icon));
                }
                break;

            case "weibo":
                build.setPlatform(SinaWeibo.NAME);
                // Appends the tag and link to the text, e.g. text "Hi" and url "u" give "Hi
                // #异次元通讯#u"; this local shadows the field, so the field keeps its value.
                String text = this.text + " #异次元通讯#" + url;
                build.setText(text);
                break;
            default:
                // An unknown param returns without showing a share or calling either callback.
                return;
        }
        build.build().build().show(getContext());
    }

    @Override public void onViewAttached(View view) {
        // Calls the parent first, so the share grid is built before the fallbacks are filled.
        super.onViewAttached(view);
        // Empty text or title falls back to resource strings, so shares chosen after attach have
        // both values set.
        if (Strings.isEmpty(text)) {
            text = getStrings(R.string.share_message);
        }
        if (Strings.isEmpty(title)) {
            title = getStrings(R.string.share_app_name);
        }
    }
}
