/*
 * Shares an image to a platform chosen in the share dialog. The text field carries the image
 * location: with localImage true it is passed as an image URL, otherwise as an image path.
 * onShareSelected configures a share builder for the platform named by the option and shows it. On
 * completion the dialog closes, a success event goes to analytics and a success toast is
 * requested; errors and cancels are ignored.
 */
package com.branetix.extramessage.share;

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
import com.branetix.extramessage.utils.ToastUtils;
import com.umeng.analytics.game.UMGameAgent;

import java.util.HashMap;

public class PlatformShareViewModel extends ShareDialogViewModel {
    private String text;

    public PlatformShareViewModel setText(String text) {
        this.text = text;
        return this;
    }

    /**
     * Defaults to false, which sends text as an image path.
     */
    boolean localImage = false;

    public PlatformShareViewModel setLocalImage(boolean localImage) {
        this.localImage = localImage;
        return this;
    }

    /**
     * Called by the parent dialog when a share item is tapped; the option's param string picks the
     * platform.
     */
    @Override public void onShareSelected(final ShareOption option) {
        ShareHelper.Builder build = new ShareHelper.Builder();
        build.setCallback(new PlatformActionListener() {
            @Override public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                getView().getDialog().dismiss();
                UMGameAgent.onEvent(getContext(), "shared_success");
                ToastUtils.showSuccessToastIfAttached(AppContext.getInstance().getString(R.string.share_succeed), PlatformShareViewModel.this);
            }

            // Error and cancel leave the dialog open and show nothing.
            @Override public void onError(Platform platform, int i, Throwable throwable) {
            }

            @Override public void onCancel(Platform platform, int i) {

            }
        });
        // Facebook, Qzone, WeChat and Moments are set non-silent; QQ and Weibo leave the builder's
        // silent setting unchanged.
        switch (option.getParam()) {
            case "facebook":
                if (localImage) {
                    build.setImageUrl(text);
                } else {
                    build.setImagePath(text);
                }
                build.setPlatform(Facebook.NAME);
                build.setSilent(false);
                break;
            case "qzone":
                if (localImage) {
                    build.setImageUrl(text);
                } else {
                    build.setImagePath(text);
                }
                build.setPlatform(QZone.NAME);
                // Qzone, WeChat, Moments and Weibo receive fixed literal text instead of the text
                // field, which already holds the image location.
                build.setText("内容");
                build.setSilent(false);
                break;
            case "qq":
                if (localImage) {
                    build.setImageUrl(text);
                } else {
                    build.setImagePath(text);
                }
                build.setPlatform(QQ.NAME);
                break;
            case "wechat":
                if (localImage) {
                    build.setImageUrl(text);
                } else {
                    build.setImagePath(text);
                }
                build.setPlatform(Wechat.NAME);
                build.setTitle("标题");
                build.setText("内容");
                build.setSilent(false);
                break;
            case "moments":
                if (localImage) {
                    build.setImageUrl(text);
                } else {
                    build.setImagePath(text);
                }
                build.setPlatform(WechatMoments.NAME);
                build.setTitle("标题");
                build.setText("内容");
                build.setSilent(false);
                break;
            case "weibo":
                if (localImage) {
                    build.setImageUrl(text);
                } else {
                    build.setImagePath(text);
                }
                build.setPlatform(SinaWeibo.NAME);
                build.setText("微博分享内容");
                break;
            default:
                // An unknown param returns without building or showing anything.
                return;
        }
        // The builder produces a helper whose own build result is shown on this view model's
        // context.
        build.build().build().show(getContext());
    }
}
