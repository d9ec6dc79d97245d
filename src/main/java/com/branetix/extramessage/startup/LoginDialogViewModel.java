/*
 * Drives a login dialog where the user picks QQ, WeChat or Weibo. A click starts that platform's
 * authorization through LoginHelper, and the resulting parameters are used to sign in and load the
 * profile. The chosen ShareType is kept in a field between the click and the sign-in result. On
 * success the photo and dictionary caches are refreshed, the callback gets the stored ShareType,
 * and the dialog closes.
 */
package com.branetix.extramessage.startup;

import android.annotation.SuppressLint;
import android.view.View;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.branetix.base.oauth.OAuthAndRegisterParam;
import com.branetix.extramessage.R;
import com.branetix.extramessage.databinding.DialogLoginBinding;
import com.branetix.extramessage.cache.ChatArchiveManager;
import com.branetix.extramessage.entity.response.ProfileEntity;
import com.branetix.extramessage.enums.ShareType;
import com.branetix.extramessage.utils.LoginHelper;
import com.branetix.extramessage.utils.ViewModelLoading;

import io.galvafen.library.functions.Action1;
import io.galvafen.library.rx.RxActions;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.DialogInterface;
import io.reactivex.functions.Consumer;

public class LoginDialogViewModel extends BaseViewModel<DialogInterface<DialogLoginBinding>> {

    /**
     * Called with the platform type after a successful sign-in.
     */
    private Action1<ShareType> onShared;
    /**
     * Platform of the most recent platform click, read by the success consumer when it runs.
     */
    private ShareType shareType;

    public LoginDialogViewModel(Action1<ShareType> onShared) {
        this.onShared = onShared;
    }

    /**
     * The subscription is not kept. Errors are printed and close the loading, so on failure the
     * dialog stays open and the callback is not called.
     */
    @SuppressLint("checkResult")
    private void handleAuth(OAuthAndRegisterParam param) {
        LoginHelper.signInAndLoadProfile(getContext(), param, this)
                .subscribe(new Consumer<ProfileEntity>() {
                    @Override
                    public void accept(ProfileEntity profileEntity) throws Exception {
                        ViewModelLoading.hideLoadingIfAttached(LoginDialogViewModel.this);
                        ChatArchiveManager.getInstance().getPhotoCache().refresh();
                        ChatArchiveManager.getInstance().getDictionaryCache().refresh();
                        onShared.call(shareType);
                        getView().getDialog().dismiss();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ViewModelLoading.hideLoadingIfAttached(LoginDialogViewModel.this);
                        RxActions.<Throwable>printThrowable().accept(throwable);
                    }
                });

    }

    /**
     * Passes the platform name to LoginHelper.authorizePlatform, and the parameters it hands back
     * go to handleAuth.
     */
    private void startAuth(String type) {
        LoginHelper.authorizePlatform(type, new Action1<OAuthAndRegisterParam>() {
            @Override
            public void call(OAuthAndRegisterParam o) {
                handleAuth(o);
            }
        });
    }


    /**
     * Maps the clicked view id to a platform. The text and icon views of each platform share a
     * case, the close icon dismisses the dialog, and any other id returns without changing the
     * stored type. For example, a click on tv_wechat starts authorization with Wechat.NAME and
     * stores ShareType.WECHAT.
     */
    public void onShareClick(View view) {
        ShareType shareType = null;
        switch (view.getId()) {
            case R.id.iv_close:
                getView().getDialog().dismiss();
                return;

            case R.id.tv_qq:
            case R.id.iv_qq:
                startAuth(QQ.NAME);
                shareType = ShareType.QQ;
                break;

            case R.id.tv_wechat:
            case R.id.iv_wechat:
                startAuth(Wechat.NAME);
                shareType = ShareType.WECHAT;
                break;

            case R.id.tv_weibo:
            case R.id.iv_weibo:
                startAuth(SinaWeibo.NAME);
                shareType = ShareType.WEIBO;
                break;

            default:
                return;
        }
        // Stored after startAuth returns, overwriting the type from any earlier click.
        this.shareType = shareType;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.dialog_login;
    }


    @Override
    public void onViewAttached(View view) {

    }

}
