/*
 * Runs the user homepage: a profile header whose content follows the login state, above a
 * RecyclerView of daily entries. onCreate binds views, registers with EventBus, builds the header
 * through initViews and then setupViews, and picks the daily list before initDailyList wraps it in
 * a DailyAdapter. The list is either DailyManager's or the entries of one daily set, chosen by the
 * "request" extra. Later events on the main thread refresh the header and list after a user-info
 * change, clear the list after logout, and recreate the activity after a language change. isLogin,
 * kept by loadPlayerInfo, decides what header taps do.
 */
package com.branetix.extramessage.module;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.branetix.extramessage.R;
import com.branetix.extramessage.base.BaseActivity;
import com.branetix.extramessage.busevents.CallLanguageEvent;
import com.branetix.extramessage.busevents.CallLoginOutEvent;
import com.branetix.extramessage.busevents.CallToRefreshUserInfoEvent;
import com.branetix.extramessage.helper.DialogActivityHelper;
import com.branetix.extramessage.helper.PermissionHelper;
import com.branetix.extramessage.manager.DailyManager;
import com.branetix.extramessage.manager.AppStateManager;
import com.branetix.extramessage.manager.GameManager;
import com.branetix.extramessage.manager.ImageLoader;
import com.branetix.extramessage.model.PlayerUserInfo;
import com.branetix.extramessage.model.system.daily.DailyAdapter;
import com.branetix.extramessage.model.system.daily.DailyListData;
import com.branetix.extramessage.module.view.AccountView;
import com.branetix.extramessage.util.ActivityLauncher;
import com.branetix.extramessage.util.Logger;
import com.branetix.extramessage.util.StringUtil;
import com.branetix.extramessage.util.ToastUtil;
import com.branetix.extramessage.util.ToolUtil;
import com.branetix.extramessage.util.UIHelper;
import com.branetix.extramessage.widget.RoundedImageView;
import com.branetix.extramessage.widget.TitleBar;
import com.branetix.extramessage.widget.popup.PopupLogin;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的主页
 */
public class HomepageActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These five fields are filled by ButterKnife.bind(this) in onCreate and are null before that
     * call.
     */
    @BindView(R.id.title_bar_view)
    TitleBar titleBar;
    @BindView(R.id.iv_background)
    ImageView ivBackground;
    @BindView(R.id.ll_fill)
    LinearLayout llFill;
    @BindView(R.id.rl_account)
    RelativeLayout rl_account;
    @BindView(R.id.rcv_daily)
    RecyclerView recyclerView;

    /**
     * Holds the profile-header views, bound in initViews against the window's decor view.
     * setupViews and loadPlayerInfo write into it, so initViews must run first.
     */
    private ViewHolder viewHolder;
    private PopupLogin popupLogin;
    /**
     * Caches the login state, updated by loadPlayerInfo. onClick reads it to choose between the
     * login popup and the account or edit screens.
     */
    private boolean isLogin;
    /**
     * Absolute path of the avatar file when one exists for a logged-in user, otherwise null.
     */
    private String avatarPath;
    private DailyAdapter dailyAdapter;
    /**
     * The list handed to the adapter. initDailyList edits it in place to put the header item
     * first.
     */
    private List<DailyListData> dailyList;
    /**
     * Index taken from the "request" intent extra, or -1 when the extra is absent.
     */
    private int request;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CallToRefreshUserInfoEvent event) {
        // A user-info change reloads the header and tells the existing adapter that its data
        // changed.
        loadPlayerInfo();
        refreshDailyList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CallLoginOutEvent event) {
        // After logout, the header is rebuilt for the logged-out state and the daily entries are
        // emptied.
        loadPlayerInfo();
        clearDailyList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final CallLanguageEvent event) {
        // Recreating reruns onCreate, so every string resource is loaded again in the new
        // language.
        recreate();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homepage);
        ButterKnife.bind(this);
        // EventBus throws if the same subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        isLogin = GameManager.INSTANCE.getPlayerUserInfo().hasLogin();
        initViews();
        setupViews();

        // Data is loaded before getDailyList is read below.
        DailyManager.getInstance().loadDailyData();

        request = getIntent().getIntExtra("request", -1);
        Logger.ds("日志请求码 >> request： " + request);
        // The default of -1 shows DailyManager's own list. Any other value is used as an index
        // into AppStateManager's daily-set list, taking that set's entries.
        if(request == -1) {
            dailyList = DailyManager.getInstance().getDailyList();
        } else {
            dailyList = AppStateManager.getInstance().getDailySetList().get(request).getDlsDatas();
        }
        // On a fresh onCreate the adapter field is still null, so the list is set up and wrapped
        // here.
        if(dailyAdapter == null){
            initDailyList();
        } else {
            dailyAdapter.notifyDataSetChanged();
        }

        AppStateManager.setRefreshFlag(false);
    }

    private void initDailyList(){
        Logger.ds("日记初始化...");
        // A single vertical span makes the staggered grid behave as a plain vertical list.
        StaggeredGridLayoutManager staggeredGridLayoutManager
                = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);

        //确保列表首位有且只有一个类型为-1的头部项
        if(dailyList.size() > 0) {
            // Only the first item of type -1 is removed before a fresh header is inserted at index
            // 0, so [A, header, B] becomes [header, A, B]. An empty list gets no header at all.
            int index = -1;
            for (int i = 0; i < dailyList.size(); i++) {
                DailyListData dld = dailyList.get(i);
                if (dld.getDailyType() == -1) {
                    index = i;
                    break;
                }
            }
            if(index != -1){
                dailyList.remove(index);
            }
            DailyListData dass = new DailyListData();
            dass.setDailyType(-1);
            dailyList.add(0, dass);
        }

        // A new adapter is built on every call, so clearDailyList replaces the previous one.
        dailyAdapter = new DailyAdapter(this, dailyList);
        recyclerView.setAdapter(dailyAdapter);
    }

    private void clearDailyList(){
        // Empties DailyManager's list itself, then re-reads it and rebuilds the adapter. Because
        // the list is now empty, no header item is added.
        DailyManager.getInstance().getDailyList().clear();
        dailyList = DailyManager.getInstance().getDailyList();
        initDailyList();
        dailyAdapter.notifyDataSetChanged();
    }

    private void refreshDailyList() {
        Logger.ds("刷新当前日记界面...");
        // Unlike initDailyList, this re-reads the manager's list without rebuilding the adapter or
        // re-checking the header item.
        dailyList = DailyManager.getInstance().getDailyList();
        dailyAdapter.notifyDataSetChanged();
    }

    private void initViews() {
        titleBar.setTitle("我的主页");
        titleBar.setTitleBarMode(19);

        // The header views are looked up from the window's root view, not from a separately
        // inflated layout.
        viewHolder = new ViewHolder(getWindow().getDecorView());
        popupLogin = new PopupLogin(this);
    }

    private void setupViews() {
        // Must run after initViews, because loadPlayerInfo writes into viewHolder.
        loadPlayerInfo();

        // Enlarges the tap areas of the edit area and the login text by 30 on each side.
        UIHelper.expandViewTouchDelegate(viewHolder.rl_edit, 30, 30, 30, 30);
        UIHelper.expandViewTouchDelegate(viewHolder.tvLogin, 30, 30, 30, 30);

        UIHelper.setViewsClickListener(this,
                viewHolder.tvLogin,
                viewHolder.rl_edit,
                viewHolder.ivAvatar,
                rl_account);

        setAvatarImage(ivBackground);

        // Only registers the settings callback; no dialog is shown at this point.
        showPermissionDialog();

        checkFloatWindowPermission();
    }

    private void loadPlayerInfo() {
        PlayerUserInfo userInfo = GameManager.INSTANCE.getPlayerUserInfo();
        isLogin = userInfo.hasLogin();
        try {
            if (isLogin) {
                // new File throws NullPointerException for a null avatar path. That lands in the
                // catch below, which shows the default icon as it does for any other failure.
                File userAvatarFile = new File(userInfo.getUserAvatarPath());
                if (userAvatarFile.exists()) {
                    String filePath = userAvatarFile.getAbsolutePath();
                    Logger.d("loadPlayerInfo:头像的路径: " + filePath);
                    avatarPath = filePath;
                    ImageLoader.getInstance().loadImage(filePath, viewHolder.ivAvatar, true);
                } else {
                    avatarPath = null;
                    ImageLoader.getInstance().loadImage(R.drawable.icon_user_default, viewHolder.ivAvatar, true);
                }
            } else {
                avatarPath = null;
                ImageLoader.getInstance().loadImage(R.drawable.icon_user_default, viewHolder.ivAvatar, true);
            }
        } catch (Exception e) {
            avatarPath = null;
            ImageLoader.getInstance().loadImage(R.drawable.icon_user_default, viewHolder.ivAvatar, true);
        }

        // Exactly one of the edit area and the login text is visible, depending on isLogin.
        viewHolder.rl_edit.setVisibility(isLogin ? View.VISIBLE : View.GONE);
        viewHolder.tvLogin.setVisibility(isLogin ? View.GONE : View.VISIBLE);

        viewHolder.tvUserName.setText(userInfo.getShowNickname(true));

        if (isLogin) {
            String comment = userInfo.getSignature();
            // An empty signature falls back to the default signature text, which is the same text
            // shown when logged out.
            if (StringUtil.isEmpty(comment)) {
                comment = StringUtil.getResourceString(R.string.game_signature);
            }
            viewHolder.tvUserComment.setText(comment);
        } else {
            viewHolder.tvUserComment.setText(StringUtil.getResourceString(R.string.game_signature));
        }

        // Gender and age are formatted only for a logged-in user. Otherwise the line is set to
        // empty text, which clears it after a logout.
        if (isLogin) {
            viewHolder.tvSexAge.setText(StringUtil.getResourceStringAndFormat(R.string.user_info,
                    new Object[]{userInfo.getShowGender(), userInfo.getShowAge()}));
        } else {
            viewHolder.tvSexAge.setText("");
        }
    }

    /**
     * 申请权限
     */
    private void showPermissionDialog() {
        // onSettings opens the system app-details screen for this package through a "package" URI
        // with NEW_TASK set; onCancel only logs.
        DialogActivityHelper.setSettingsCallback(new DialogActivityHelper.SettingsCallback() {
            @Override
            public void onSettings() {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.fromParts("package", getPackageName(), null));
                startActivity(intent);

            }

            @Override
            public void onCancel() {
                Logger.d("onCloseNow: noting to do");
            }
        });
    }

    /**
     * 申请权限 兼容性设置
     */
    private void checkFloatWindowPermission() {
        Logger.d(">> handleMessage:\t\t\t手机品牌: " + Build.MODEL + "\t\t\t手机厂商: " + Build.MANUFACTURER);
        // Only codes 3 and 4 go on to check the floating-window permission. Every other code,
        // including -1, only logs or does nothing.
        int checkType = ToolUtil.getManufacturerCode(Build.MANUFACTURER);
        switch (checkType) {
            case 0:
                Logger.d("onFloatWindowTips: 华为 nothing to do...");
                break;
            case 1:
            case 2:
                break;
            case 3:
            case 4:
                Logger.d("Other onFloatWindowTips: 去申请开启悬浮窗");
                showAlertWindowTips();
                break;
            case -1:
                Logger.d("onFloatWindowTips: -1 ");
                break;
        }
    }

    /**
     * 申请权限
     */
    private void showAlertWindowTips() {
        // When the floating-window operation is not allowed, DialogActivityHelper is started with
        // a nested "bundle" extra that carries type "isFloatWindow", a title and a content string.
        boolean isOpened = ToolUtil.isFloatWindowOpAllowed(this);
        if (!isOpened) {
            Logger.d("showAlertWindow: 悬浮窗没开");
            Intent intent = new Intent(this, DialogActivityHelper.class);
            Bundle bundle = new Bundle();
            String title = getString(R.string.dialog_alert_window_tiltle);
            String content = getString(R.string.dialog_alert_window_content);
            bundle.putString("type", "isFloatWindow");
            bundle.putString("title", title);
            bundle.putString("content", content);
            intent.putExtra("bundle", bundle);
            startActivity(intent);
        } else {
            Logger.d("showAlertWindow: 悬浮窗开了");
        }
    }

    @Override
    public void onBackClick() {
        super.onBackClick();
        // finish runs after the base handler and closes the homepage.
        finish();
    }

    @Override
    public void onRightClick() {
        super.onRightClick();
        // The right title-bar button opens the settings-more screen.
        ActivityLauncher.startToSettingMoreActivity(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_account:
                // A logged-in user gets the account view anchored to this row. Otherwise
                // permission is requested and the login popup opens at once, without waiting for
                // the permission result.
                if (isLogin) {
                    new AccountView(this).show(rl_account);
                } else {
                    requestStoragePermission();
                    popupLogin.showPopup();
                }
                break;
            case R.id.iv_avatar:
                // With no break when logged in, the avatar case falls through to rl_edit and opens
                // the profile editor. When logged out, it shows the login popup instead.
                if (!isLogin) {
                    requestStoragePermission();
                    popupLogin.showPopup();
                    break;
                }
            case R.id.rl_edit:
                ActivityLauncher.startToPlayerInfoEditActivity(this);
                break;
            case R.id.tv_login:
                requestStoragePermission();
                popupLogin.showPopup();
                break;
            case R.id.iv_question:
                ToastUtil.showToastShort("日志帮助-暂时未行");
                break;
        }
    }

    /**
     * Passes request code 8 with an empty listener, so the permission result is not acted on here.
     */
    public void requestStoragePermission(){
        PermissionHelper.requestPermission(this, 8,
                new PermissionHelper.PermissionResultListener() {
                    @Override
                    public void onResult(int requestCode) {
                    }
                });
    }

    /**
     * Static, so it holds no reference to the activity. ButterKnife.bind fills its fields from
     * rootView through HomepageActivity$ViewHolder_ViewBinding.
     */
    static class ViewHolder {
        @BindView(R.id.iv_avatar)
        RoundedImageView ivAvatar;
        @BindView(R.id.tv_user_name)
        TextView tvUserName;
        @BindView(R.id.tv_sex_age)
        TextView tvSexAge;
        @BindView(R.id.tv_user_comment)
        TextView tvUserComment;
        @BindView(R.id.rl_user_main)
        RelativeLayout rlUserMain;
        @BindView(R.id.tv_login)
        TextView tvLogin;
        @BindView(R.id.iv_edit)
        ImageView ivEdit;
        @BindView(R.id.rl_edit)
        RelativeLayout rl_edit;

        View rootView;

        ViewHolder(View rootView) {
            ButterKnife.bind(this, rootView);
            this.rootView = rootView;
        }
    }

}
