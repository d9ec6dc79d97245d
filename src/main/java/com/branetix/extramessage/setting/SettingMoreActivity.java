/*
 * Builds the "more" settings screen: it shows the app version and channel, and onViewClicked sends
 * each row tap to gift-code exchange, purchase restore, feedback, discussion, sharing, settings,
 * tips, video or logout. Logout goes from a confirm dialog to a server request, then to local
 * logout and data clearing, and reports to two static listeners that other screens install through
 * the static setters. The update check starts in onStoragePermissionGranted; updateCallback passes
 * the response body to UpdateHandler, which stores url and version in the activity fields and
 * opens the update dialog activity. The download callback registered in onCreate later reads those
 * fields, and onDestroy clears both that callback and any queued handler messages.
 */
package com.branetix.extramessage.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.branetix.extramessage.R;
import com.branetix.extramessage.http.HttpCallback;
import com.branetix.extramessage.http.HttpResponse;
import com.branetix.extramessage.base.BaseActivity;
import com.branetix.extramessage.busevents.CallLoginOutEvent;
import com.branetix.extramessage.busevents.CallToRefreshAvatarEvent;
import com.branetix.extramessage.busevents.CallToRefreshGameStateEvent;
import com.branetix.extramessage.busevents.CallToUnlockEvent;
import com.branetix.extramessage.network.LogoutRequest;
import com.branetix.extramessage.network.UpdateCheckRequest;
import com.branetix.extramessage.helper.ChapterNavigator;
import com.branetix.extramessage.helper.DialogActivityHelper;
import com.branetix.extramessage.helper.DialogHelper;
import com.branetix.extramessage.manager.AppStateManager;
import com.branetix.extramessage.manager.CacheManager;
import com.branetix.extramessage.manager.ChapterNameFormatter;
import com.branetix.extramessage.manager.GameManager;
import com.branetix.extramessage.services.APKDownLoadService;
import com.branetix.extramessage.util.ActivityLauncher;
import com.branetix.extramessage.util.Logger;
import com.branetix.extramessage.util.StringUtil;
import com.branetix.extramessage.util.ToastUtil;
import com.branetix.extramessage.util.ToolUtil;
import com.branetix.extramessage.util.UIHelper;
import com.branetix.extramessage.util.VersionUtil;
import com.branetix.extramessage.widget.MaterialDesignDialogView;
import com.branetix.extramessage.widget.popup.LoadingPopup;
import com.branetix.extramessage.widget.popup.PopupLogin;

import b.a.a_2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingMoreActivity extends BaseActivity {
    /**
     * Static, so a single listener is shared by every instance and outlives this activity; set
     * through setClearDataListener and called only after AppStateManager reports the data cleared,
     * and only when non-null.
     */
    public static ClearDataListener loginOutCallback;
    /**
     * Progress popup shown while the logout request runs; its message is set once in onCreate.
     */
    private LoadingPopup loadingDialog;
    @BindView(R.id.layout_login_out)
    LinearLayout layoutLoginOut;
    @BindView(R.id.tv_app_version)
    TextView tvAppVersion;
    @BindView(R.id.tv_channel)
    TextView tv_channel;

    /**
     * Sharing helper behind the share row; it needs this activity, so it is built in onCreate.
     */
    private ChapterNavigator shareHelper;
    /**
     * Static like loginOutCallback; notified right after a logout the server accepted, before game
     * state, cache and app data are reset.
     */
    public static LogoutListener logoutListener;

    /**
     * Filled by UpdateHandler only when the server reports a newer version and stays null until
     * then; the download callback from prepareUpdateDownload reads it at the moment the user
     * confirms, together with updateVersion.
     */
    private String updateUrl;
    private String updateVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_more_setting);
        // Must follow setContentView: binding looks up the rows in the inflated layout and fails
        // if a required one is missing.
        ButterKnife.bind(this);

        // Guarded so the same object is never registered twice; onDestroy undoes it.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }

        setTitleMode(Gravity.CENTER);
        setTitleText("更多");

        // 版本信息
        tvAppVersion.setText("V" + VersionUtil.getAppVersionName());
        String channelText = "渠道: " + getResources().getString(R.string.CHANNEL_NAME);
        tv_channel.setText(channelText);

        shareHelper = new ChapterNavigator(this);

        boolean isUserLogin = GameManager.INSTANCE.getAccount().hasLogin();
        // The logout row starts hidden; a successful logout hides it again.
        layoutLoginOut.setVisibility(View.GONE);

        loadingDialog = new LoadingPopup(this);
        loadingDialog.setMessage(StringUtil.getResourceString(R.string.action_doing_loginout));

        // Registered here so the update dialog activity can start the download whenever the user
        // accepts; onDestroy sets it back to null.
        prepareUpdateDownload();
    }

    @OnClick({R.id.layout_ticket, R.id.layout_feedback, R.id.layout_discuss, R.id.layout_share_to_friend,
            R.id.layout_app_version, R.id.layout_tips, R.id.layout_animation,
            R.id.layout_restore_buy, R.id.layout_login_out})
    public void onViewClicked(View view) {
        // Each case matches one of the ids listed in @OnClick; any other view falls through to
        // default and nothing happens.
        switch (view.getId()) {
            case R.id.layout_ticket:
                {
                    // Gift codes need an account: logged-in users go straight to exchange, others
                    // get the login popup, which opens the same screen once login succeeds.
                    if (GameManager.INSTANCE.getAccount().hasLogin()) {
                        ActivityLauncher.startToGiftCodeExchangeActivity(this);
                    } else {
                        showLoginDialog();
                    }
                }
                break;
            case R.id.layout_restore_buy:
                {
                    Logger.ds("更新服务器投喂记录");
                    // The restore runs through ChapterNameFormatter; its result arrives later
                    // through one of the two callbacks below.
                    ChapterNameFormatter.registerUnlockListener(new CallToUnlockEvent() {
                        @Override
                        public void unlock() {
                            // Game state is reset and the avatar refresh event posted before the
                            // chapter checks run.
                            GameManager.INSTANCE.resetGameState();
                            EventBus.getDefault().post(new CallToRefreshAvatarEvent());
                            // Restore counts as successful if any of these six chapter ids is
                            // unlocked; e.g. if only "2" reports unlocked, the flag turns true on
                            // the fourth pass and the success dialog is shown. The loop keeps
                            // going after a hit, which does not change the result.
                            List<String> chapterIdList = new ArrayList<>();
                            chapterIdList.add("1.1");
                            chapterIdList.add("2.1");
                            chapterIdList.add("1");
                            chapterIdList.add("2");
                            chapterIdList.add("3");
                            chapterIdList.add("4");
                            boolean isHasBought = false;
                            for (int i = 0; i < chapterIdList.size(); i++) {
                                String chapterID = chapterIdList.get(i);
                                if (ChapterNameFormatter.isUnlocked(chapterID)) {
                                    isHasBought = true;
                                }
                            }

                            if (isHasBought) {
                                showRestoreResultDialog(StringUtil.getResourceString(R.string.dialog_restore_success));
                            } else {
                                ToastUtil.showToastShort(StringUtil.getResourceString(R.string.dialog_restore_failed));
                            }
                        }

                        @Override
                        public void failToUnlock() {
                            // A failed restore still resets game state, then shows only the
                            // failure toast.
                            GameManager.INSTANCE.resetGameState();
                            ToastUtil.showToastShort(StringUtil.getResourceString(R.string.dialog_restore_failed));
                        }
                    });
                }
                break;
            case R.id.layout_feedback:
                FeedbackAPI.openFeedbackActivity();
                break;
            case R.id.layout_discuss:
                {
                    // The statistics event is sent before the discussion page opens.
                    ToolUtil.visitorUmengEventStatistics(this, "discuss_game");
                    ToolUtil.discussGame(this);
                }
                break;
            case R.id.layout_share_to_friend:
                shareHelper.share();
                break;
            case R.id.layout_app_version:
                PermissionHelper.openAppSettings(this);
                break;
            case R.id.layout_animation:
                ActivityLauncher.startToVideoActivity(this, 1);
                break;
            case R.id.layout_tips:
                ActivityLauncher.startToWebViewActivity(this, "http://studio.example/qa", "异次元指南");
                break;
            case R.id.layout_login_out:
                // Logout never starts from the tap itself; the user has to confirm first.
                confirmLogout();
                break;
            default:
                break;
        }
    }

    /**
     * After a login from this popup the user lands on gift-code exchange, the same place a
     * logged-in tap on the ticket row leads; the failure callback does nothing.
     */
    private void showLoginDialog() {
        PopupLogin popup = new PopupLogin(SettingMoreActivity.this);
        popup.setLoginCallback(new PopupLogin.LoginCallback() {
            @Override
            public void onLoginSuccess() {
                popup.dismiss();

                Logger.d("onSuccess: " + "更新登录信息");
                // 进入兑换码界面
                ActivityLauncher.startToGiftCodeExchangeActivity(SettingMoreActivity.this);
            }

            @Override
            public void onLoginFailed() {
                // nothing to do
            }
        });
        popup.show();
    }

    /**
     * Handed to AppStateManager.clearAppData; its single method fires when clearing finishes and
     * forwards to loginOutCallback.
     */
    public interface DataClearedCallback {
        void onDataCleared();

    }

    /**
     * Shows a confirm dialog with the logout text and no title; only the positive button calls
     * logout.
     */
    public void confirmLogout() {
        DialogHelper.create(this,
                null,
                StringUtil.getResourceString(R.string.dialog_loginout_tips),
                0,
                new MaterialDesignDialogView.PositiveClickListener() {
                    @Override
                    public boolean onPositiveClick() {
                        logout();
                        return true;
                    }
                }
        ).setPositiveButtonText(StringUtil.getResourceString(R.string.action_loginout))
                .show();
    }

    /**
     * Sends the current token to the server; local logout happens only in onSuccess with a true
     * result. A false result, or data that is null or not a Boolean (the cast or unboxing throws
     * and is caught), ends with a failure toast and the user still logged in; onFailure only
     * closes the loading popup.
     */
    private void logout() {
        String token = GameManager.INSTANCE.getAccount().getToken();
        LogoutRequest loginOutRequest = new LogoutRequest(token);
        loginOutRequest.setCallback(new HttpCallback() {
            @Override
            public void onStart(HttpResponse response) {
                loadingDialog.show();
            }

            @Override
            public void onFailure(HttpResponse response) {
                // 服务器退出登录未成功
                loadingDialog.dismiss();
            }

            @Override
            public void onSuccess(HttpResponse response) {
                loadingDialog.dismiss();
                try {
                    boolean result = (boolean) response.getData();
                    if (result) {
                        GameManager.INSTANCE.getAccount().loginOut();           // 游戏中记录登录状态的地方
                        EventBus.getDefault().post(new CallLoginOutEvent());    // 阅读界面更新模式
                        layoutLoginOut.setVisibility(View.GONE);

                        ToastUtil.showToastShort(R.string.toast_loginout_success);
                        if (logoutListener != null){
                            logoutListener.onLogout();
                        }
                        // Local clean-up follows the listener call: game state, then cache, then
                        // app data, whose completion is reported through the callback below.
                        GameManager.INSTANCE.resetGameState();

                        CacheManager.getInstance().clearCache();
                        // the player's data is wiped only once the server accepts the logout
                        AppStateManager.clearAppData(new DataClearedCallback() {
                            @Override
                            public void onDataCleared() {
                                // Both notifications go to the same static listener, player data
                                // first, and are skipped when none is set.
                                if (loginOutCallback != null) {
                                    loginOutCallback.onPlayerDataCleared();
                                    loginOutCallback.onDailyDataCleared();
                                }
                            }
                        });
                    } else {
                        // 服务器退出登录未成功
                        ToastUtil.showToastShort(R.string.toast_loginout_falied);
                    }
                } catch (Exception e) {
                    // 服务器退出登录未成功
                    ToastUtil.showToastShort(R.string.toast_loginout_falied);
                }
            }
        });
        // All reactions happen in the callback above; onStart shows the loading popup that both
        // onSuccess and onFailure dismiss.
        loginOutRequest.execute();

    }

    /**
     * Implemented by whoever registers through setClearDataListener; both methods are called back
     * to back once app data is cleared.
     */
    public interface ClearDataListener{
        void onPlayerDataCleared();

        void onDailyDataCleared();
    }

    /**
     * Replaces any earlier listener; null turns the notifications off, as the null check in
     * logout's clear callback shows.
     */
    public static void setClearDataListener(ClearDataListener callback) {
        loginOutCallback = callback;
    }

    public interface LogoutListener{
        void onLogout();
    }

    /**
     * Replaces any earlier listener; null is allowed because logout checks before calling.
     */
    public static void setLogoutListener(LogoutListener listener){
        logoutListener = listener;
    }

    /**
     * Only place in this class that starts the update check.
     */
    void onStoragePermissionGranted() {
        requestUpdateInfo();
    }

    /**
     * The dialog cannot be cancelled, so the user has to answer with one of the two buttons; both
     * listeners get the same callback object.
     */
    void showStoragePermissionDialog(final a_2 callback) {
        ConfirmClickListener confirmListener = new ConfirmClickListener();
        confirmListener.callback = callback;
        CancelClickListener cancelListener = new CancelClickListener();
        cancelListener.callback = callback;
        new AlertDialog.Builder(this)
                .setPositiveButton("确定", confirmListener)
                .setNegativeButton("取消", cancelListener)
                .setCancelable(false)
                .setMessage("更新需要存储权限，请授予我们存储权限^_^")
                .show();
    }

    /**
     * Only a toast; no update check starts from here.
     */
    void onStoragePermissionDenied() {
        ToastUtil.showToastShort("拒绝存储权限将不能进行更新");
    }

    /**
     * Positive opens this app's detail settings page, and both buttons close the dialog; it cannot
     * be dismissed any other way.
     */
    void showStorageSettingsDialog(){
        new AlertDialog.Builder(this)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // 跳转到设置界面开启权限
                        Intent intent = ToolUtil.getAppDetailSettingIntent(SettingMoreActivity.this);
                        SettingMoreActivity.this.startActivity(intent);
                        dialogInterface.cancel();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();
                    }
                })
                .setCancelable(false)
                .setMessage("您已经禁止了存储权限,是否现在去设置里开启")
                .show();
    }

    // 动态添加权限回调
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The base class sees the results first, then PermissionHelper gets them together with
        // this activity.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        PermissionHelper.handlePermissionResult(this, requestCode, grantResults);
    }

    /**
     * Created during field initialisation, so it is bound to the looper of the thread constructing
     * the activity, and it holds the activity only weakly.
     */
    private UpdateHandler updateHandler = new UpdateHandler(this);

    private void requestUpdateInfo(){
        Logger.d("checkUpdate: " + "检查更新...");
        UpdateCheckRequest request = new UpdateCheckRequest();
        // Code 16 marks this as the update check; updateCallback only reacts to responses carrying
        // that code.
        request.setRequestCode(16);
        request.setCallback(updateCallback);
        request.execute();
    }

    /**
     * The body is not parsed here; it goes to updateHandler as message what 0, where the activity
     * is checked for being alive before use. Failures are only logged.
     */
    private HttpCallback updateCallback = new HttpCallback() {
        @Override
        public void onStart(HttpResponse response) {}

        @Override
        public void onFailure(HttpResponse response) {
            Logger.d("onFailure: " + response.getMessage());
        }

        @Override
        public void onSuccess(HttpResponse response) {
            switch (response.getCode()){
                case 16:{
                    String result = response.getBody();
                    Logger.d("onSuccess: " + result);

                    Message message = updateHandler.obtainMessage();
                    message.what = 0;
                    message.obj = result;
                    updateHandler.sendMessage(message);
                }
                break;
                default:
                    break;
            }
        }
    };

    /**
     * Static nested class with a WeakReference, so queued messages do not keep a destroyed
     * activity reachable.
     */
    private static class UpdateHandler extends Handler {
        private WeakReference<SettingMoreActivity> wr;

        UpdateHandler(SettingMoreActivity activity){
            super();

            wr = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            SettingMoreActivity activity = wr.get();
            // A message that arrives after the activity is gone or finishing is dropped.
            if (activity == null || activity.isFinishing()) {
                return;
            }

            switch (msg.what){
                case 0:{
                    String result = (String) msg.obj;
                    try {
                        int versionCode = VersionUtil.getAppVersionCode();
                        Logger.d(">> checkUpdate: " + "当前的版本: " + versionCode);

                        // Reads key code, and on an update also force_update, url, version and
                        // desc; a missing key or malformed body throws JSONException, which is
                        // printed and nothing is shown. E.g. local code 12 with server code 13
                        // shows the dialog, while server code 12 shows the no-update toast.
                        JSONObject info = new JSONObject(result);
                        int serverVersionCode = info.getInt("code");
                        Logger.d(">> handleMessage: " + "服务器版本: " + serverVersionCode);

                        if (serverVersionCode > versionCode){
                            // 存在更新
                            Logger.d("onSuccess: " + "有更新");

                            boolean isForceUpdate = info.getBoolean("force_update");
                            String updateUrl = info.getString("url");

                            // 更新版本号, 在开始下载时要用到
                            activity.updateUrl = updateUrl;

                            String updateVersion = info.getString("version");
                            activity.updateVersion = updateVersion;

                            String updateDesc = info.getString("desc");
                            // A desc equal to the literal "Test desc" is replaced by the built-in
                            // message.
                            if (updateDesc.equals("Test desc")) {
                                Logger.d("handleMessage: " + "使用默认字符");
                                updateDesc = "快来更新人家啦~\\(≧▽≦)/~";
                            }

                            activity.showUpdateDialog(updateVersion, updateDesc);
                        } else {
                            Logger.d("onSuccess: " + "没有更新");
                            ToastUtil.showToastShort(activity.getString(R.string.app_update_toast_noupdate));
                        }
                    } catch (JSONException e){
                        e.printStackTrace();
                    }
                }
                break;
                default:
                    break;
            }
        }
    }

    /**
     * Opens DialogActivityHelper in update mode; e.g. version "1.3" gives the app_update_title
     * string followed by "( 1.3 )" as title. The answer comes back through the callback set in
     * prepareUpdateDownload.
     */
    private void showUpdateDialog(String version, String tips){
        // 显示是否更新的提示
        Intent intent = new Intent(this, DialogActivityHelper.class);
        Bundle bundle = new Bundle();
        String title = getString(R.string.app_update_title) + "( " + version + " )";
        bundle.putString("type", "update");
        bundle.putString("title", title);
        bundle.putString("content", tips);
        intent.putExtra("bundle", bundle);
        startActivity(intent);
        UIHelper.overridePendingTransitionWithAlpha(this);
    }

    private void prepareUpdateDownload(){
        // 准备下载APP
        DialogActivityHelper.setUpdateCallback(new DialogActivityHelper.UpdateCallback() {
            @Override
            public void onUpdate() {
                // Reads the fields at confirm time, so it uses whatever UpdateHandler stored last.
                APKDownLoadService.startDownload(SettingMoreActivity.this,
                        updateUrl,
                        "异次元通讯",
                        updateVersion);
            }

            @Override
            public void onCancel() {
                Logger.d("onCancelUpdate: " + "什么都不干");
            }
        });
    }

    /**
     * Shown after a successful restore; only the positive button posts the game-state refresh
     * event, the negative one does nothing else.
     */
    private void showRestoreResultDialog(String tips){
        DialogHelper.create(this, "", tips, 1,
                new MaterialDesignDialogView.DialogClickListener() {
                    @Override
                    public boolean onPositiveClick() {
                        // 更新游戏状态
                        EventBus.getDefault().post(new CallToRefreshGameStateEvent());
                        return true;
                    }

                    @Override
                    public boolean onNegativeClick() {
                        return true;
                    }
                }).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregisters, drops queued update messages and clears the static update callback so none
        // of them reach this instance after destruction.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        updateHandler.removeCallbacksAndMessages(null);
        DialogActivityHelper.setUpdateCallback(null);
    }
}
