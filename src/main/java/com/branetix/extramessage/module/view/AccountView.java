/*
 * A popup account panel with a close icon, an edit button and a logout button. When the user is
 * not logged in, the edit button asks for storage permission and shows a login popup; when the
 * user is logged in, it opens the player-info editor. The logout button asks for confirmation,
 * then sends a logout request with the current token while a loading popup is shown. Only a true
 * result from the server logs the user out, posts a CallLoginOutEvent, resets game state and
 * clears the cache. Two static listeners are shared by every instance: the success listener fires
 * straight after the logout, and the logout listener's hooks run from a callback registered with
 * AppStateManager.
 */
package com.branetix.extramessage.module.view;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.branetix.extramessage.R;
import com.branetix.extramessage.http.HttpCallback;
import com.branetix.extramessage.http.HttpResponse;
import com.branetix.extramessage.busevents.CallLoginOutEvent;
import com.branetix.extramessage.network.LogoutRequest;
import com.branetix.extramessage.define.ApiKeyProvider;
import com.branetix.extramessage.helper.DialogHelper;
import com.branetix.extramessage.helper.PermissionHelper;
import com.branetix.extramessage.manager.AppStateManager;
import com.branetix.extramessage.manager.CacheManager;
import com.branetix.extramessage.manager.GameManager;
import com.branetix.extramessage.setting.SettingMoreActivity;
import com.branetix.extramessage.util.ActivityLauncher;
import com.branetix.extramessage.util.Logger;
import com.branetix.extramessage.util.StringUtil;
import com.branetix.extramessage.util.ToastUtil;
import com.branetix.extramessage.util.UIHelper;
import com.branetix.extramessage.widget.MaterialDesignDialogView;
import com.branetix.extramessage.widget.popup.LoadingPopup;
import com.branetix.extramessage.widget.popup.PopupLogin;

import org.greenrobot.eventbus.EventBus;

import razerdp.basepopup.BasePopupWindow;

public class AccountView extends BasePopupWindow implements View.OnClickListener {

    /**
     * Static, so one listener is shared by every AccountView and outlives any single popup;
     * setting a new one replaces the old, and while it is null no hooks run.
     */
    public static LogoutListener logoutListener;
    public static LogoutSuccessListener logoutSuccessListener;

    ImageView closeButton;
    TextView editButton;
    TextView logoutButton;

    private PopupLogin loginPopup;

    /**
     * Read once in the constructor from GameManager's user info, so the edit button acts on the
     * login state at the moment this popup was built.
     */
    private boolean loggedIn;

    private LoadingPopup loadingPopup;

    public AccountView(Activity activity) {
        super(activity);

        d(true);

        closeButton = (ImageView) c(R.id.iv_close);
        editButton = (TextView) c(R.id.tv_edit);
        logoutButton = (TextView) c(R.id.tv_logout);
        loginPopup = new PopupLogin(m());
        loggedIn = GameManager.INSTANCE.getUserInfo().hasLogin();
        loadingPopup = new LoadingPopup(m());

        // The loading text is set only here, once; performLogout shows and hides this same popup
        // around each request.
        loadingPopup.setLoadingText(StringUtil.getResourceString(R.string.action_doing_loginout));

        initViews();
    }

    @Override
    protected Animation a() {
        return s();
    }

    @Override
    public View b() {
        return g();
    }

    @Override
    public View c() {
        return b(R.layout.popup_account);
    }

    @Override
    public View d() {
        return c(R.id.popup_container);
    }


    private void initViews() {
        resizeViews();

        // Widens the small close icon's touch area by 30 on each side; all three buttons share
        // this object as their click listener and are told apart in onClick.
        UIHelper.expandViewTouchDelegate(closeButton, 30, 30, 30, 30);
        UIHelper.setViewsClickListener(this, closeButton, editButton, logoutButton);
    }


    private void resizeViews() {

        // Both buttons take 55% of the design width, truncated to an int: a design width of 720
        // gives 396.
        float width_55f = ApiKeyProvider.designWidth * 0.55f;

        UIHelper.setViewSize(editButton, (int) width_55f, -100);
        UIHelper.setViewSize(logoutButton, (int) width_55f, -100);
    }



    @Override
    public void e() {
        super.e();

    }



    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                j();
                break;
            case R.id.tv_edit:
                // Not logged in: the permission request and the login popup start together, and
                // the login popup does not wait for the permission result.
                if(!loggedIn)
                {
                    requestStoragePermission();
                    loginPopup.e();
                }
                else
                {
                    //if logged in , modify the player information
                    ActivityLauncher.startToPlayerInfoEditActivity(m());
                    j();
                }
                break;
            case R.id.tv_logout:
                // The dialog only asks for confirmation; nothing is sent until its positive button
                // is pressed.
                showLogoutConfirm();
                j();
                break;
            default:
                break;
        }
    }



    public void requestStoragePermission() {
        // Request code 8 is passed in and matched again in the callback, which only logs the
        // result, so nothing else depends on the grant.
        PermissionHelper.requestPermission(m(), 8, new PermissionHelper.PermissionResultListener() {
            @Override
            public void onPermissionResult(int requestCode) {
                switch (requestCode) {
                    case 8:
                        Logger.ds("存储权限授权");
                        break;
                }
            }
        });
    }

    public void showLogoutConfirm() {
        // The dialog has a null title, and its positive button is relabelled with the logout
        // action text before it is shown.
        DialogHelper.showDialog(m(), null, StringUtil.getResourceString(R.string.dialog_loginout_tips),
                0, new MaterialDesignDialogView.PositiveClickListener() {
                    @Override
                    public boolean onPositiveClick() {
                        // The player's data is wiped only once the server accepts the logout.
                        performLogout(GameManager.INSTANCE.getUserInfo().getToken());
                        return true;
                    }
                }).setPositiveButton(StringUtil.getResourceString(R.string.action_loginout)).show();
    }

    /**
     * Sends the logout for the given token; onStart shows the loading popup, and both onFailure
     * and onSuccess hide it before doing anything else.
     */
    private void performLogout(String userToken) {
        LogoutRequest request = new LogoutRequest(userToken);
        request.setHttpCallback(new HttpCallback() {
            @Override
            public void onStart(HttpResponse response) {
                loadingPopup.e();
            }

            @Override
            public void onFailure(HttpResponse response) {
                // A failed request only hides the loading popup: no toast appears, nothing is
                // cleared, and the user stays logged in.
                loadingPopup.j();
            }

            @Override
            public void onSuccess(HttpResponse response) {
                loadingPopup.j();
                try {
                    // The data must be a Boolean: null throws on unboxing and any other type
                    // throws on the cast, and both are caught below and shown with the same
                    // failure toast as false.
                    boolean success = (Boolean) response.getData();
                    if (success) {
                        // On success the steps run in this order: clear the login, post the event,
                        // show the toast, call the success listener, reset game state, clear the
                        // cache, then register the data-cleared callback.
                        GameManager.INSTANCE.getUserInfo().loginOut();
                        EventBus.getDefault().post(new CallLoginOutEvent());
                        ToastUtil.showToastShort(R.string.toast_loginout_success);
                        if(logoutSuccessListener != null) {
                            logoutSuccessListener.onLogoutSuccess();
                        }

                        GameManager.INSTANCE.resetGameState();
                        CacheManager.getInstance().clearCache();
                        // The logout listener is read when the callback runs, not when it is
                        // registered, so whichever listener is set at that moment receives the
                        // hooks.
                        AppStateManager.addLogoutCallback(new SettingMoreActivity.DataClearedCallback() {
                            @Override
                            public void onDataCleared() {
                                // Both hooks run back to back once the data is cleared.
                                if(logoutListener != null) {
                                    logoutListener.onPreLogout();
                                    logoutListener.onPostLogout();
                                }
                            }
                        });
                    } else {
                        ToastUtil.showToastShort(R.string.toast_loginout_falied);
                    }
                } catch (Exception e) {
                    ToastUtil.showToastShort(R.string.toast_loginout_falied);
                }
            }
        });
        request.execute();
    }

    public static void setLogoutListener(LogoutListener listener) {
        logoutListener = listener;
    }

    public static void setLogoutSuccessListener(LogoutSuccessListener listener) {
        logoutSuccessListener = listener;
    }

    /**
     * The clearing of the player's data and diary runs as the two logout hooks: the player's data
     * before, the diary after (the order of SettingMoreActivity's logout).
     */
    public static void setClearDataListener(final ClearDataListener listener) {
        // Replaces any logout listener already set: onPreLogout forwards to onPlayerDataCleared
        // and onPostLogout to onDailyDataCleared. The given listener must not be null, or both
        // hooks throw when they run.
        setLogoutListener(new LogoutListener() {
            @Override
            public void onPreLogout() {
                listener.onPlayerDataCleared();
            }

            @Override
            public void onPostLogout() {
                listener.onDailyDataCleared();
            }
        });
    }

    /** SettingMoreActivity's clearing listener, under the name the chat screen gives here */
    public interface ClearDataListener extends SettingMoreActivity.ClearDataListener {
    }

    public interface LogoutListener {
        public void onPreLogout();

        public void onPostLogout();
    }

    public interface LogoutSuccessListener {
        public void onLogoutSuccess();
    }
}
