/*
 * Shows the player's profile screen: avatar, name, gender and age, a login button when signed out,
 * and entries for discussion, sharing, gift codes, feedback and settings. It registers with
 * EventBus on create and unregisters on destroy. Refresh and logout events reload the user info,
 * and a language event recreates the activity. A panel, fillView, rests pushed down by
 * panelHeight. While it is below its top, dispatchTouchEvent takes every touch to drag it and
 * animates it up to 0 on release, after which touches pass through normally. On create it also
 * loads the unread feedback count, installs a settings callback and may prompt for the
 * floating-window permission.
 */
package com.branetix.extramessage.players;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.alibaba.sdk.android.feedback.util.IUnreadCountCallback;
import com.branetix.extramessage.R;
import com.branetix.extramessage.base.BaseActivity;
import com.branetix.extramessage.busevents.CallLanguageEvent;
import com.branetix.extramessage.busevents.CallLoginOutEvent;
import com.branetix.extramessage.busevents.CallToRefreshUserInfoEvent;
import com.branetix.extramessage.helper.ChapterNavigator;
import com.branetix.extramessage.helper.DialogActivityHelper;
import com.branetix.extramessage.manager.GameManager;
import com.branetix.extramessage.manager.ImageLoader;
import com.branetix.extramessage.model.FeedbackExtInfo;
import com.branetix.extramessage.model.PlayerUserInfo;
import com.branetix.extramessage.util.ActivityLauncher;
import com.branetix.extramessage.util.Logger;
import com.branetix.extramessage.util.StringUtil;
import com.branetix.extramessage.util.ToolUtil;
import com.branetix.extramessage.util.UIHelper;
import com.branetix.extramessage.widget.RoundedImageView;
import com.branetix.extramessage.widget.TitleBar;
import com.branetix.extramessage.widget.popup.PopupLogin;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayerInfoActivity extends BaseActivity implements View.OnClickListener {
    private PlayerInfoViews views;
    private ChapterNavigator shareHelper;
    private PopupLogin loginPopup2;
    /**
     * 20dp converted to pixels once, when the class is initialised; it is the height of the hint
     * animation's lift.
     */
    private static final float maxDragOffset = UIHelper.dipToPx(20);
    /**
     * Y of the ACTION_DOWN that began the current drag; drag offsets are measured from it.
     */
    private float touchStartY = 0;
    /**
     * The panel's resting translation: screen height minus 205dp, 50dp and the status bar height.
     */
    private int panelHeight;
    /**
     * The return animation in progress, kept so that a new release can cancel it.
     */
    private ValueAnimator panelAnimator;
    /**
     * Cached login state, rewritten by refreshUserInfo; onClick reads it to decide what an avatar
     * tap does.
     */
    private boolean loggedIn;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CallToRefreshUserInfoEvent event) {
        refreshUserInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CallLoginOutEvent event) {
        refreshUserInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CallLanguageEvent event) {
        recreate();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player_info);
        // Guarded because EventBus throws when the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        loggedIn = GameManager.INSTANCE.getPlayerUserInfo().hasLogin();
        initViews();
        loadFeedbackUnread();
        initSettingsCallback();
        checkFloatWindowPermission();
    }

    private void initSettingsCallback() {
        // Settings opens this app's details page in the system settings, in a new task.
        DialogActivityHelper.setSettingsCallback(new DialogActivityHelper.SettingsCallback() {
            @Override
            public void onSettings() {
                Intent intent = new Intent();
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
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

    private void checkFloatWindowPermission() {
        Logger.d(">> handleMessage:\t\t\t手机品牌: " + Build.MODEL);
        Logger.d(">> handleMessage:\t\t\t手机厂商: " + Build.MANUFACTURER);
        // Only codes 3 and 4 lead to the permission prompt; any other code stops after the log
        // lines.
        switch (ToolUtil.getManufacturerCode(Build.MANUFACTURER)) {
            case 0:
                Logger.d("onFloatWindowTips: 华为 nothing to do...");
                break;
            case 3:
            case 4:
                Logger.d("Other onFloatWindowTips: 去申请开启悬浮窗");
                showAlertWindowTips();
                break;
        }
    }

    private void showAlertWindowTips() {
        // The prompt only opens when the permission is not granted. Type, title and content travel
        // inside one Bundle under the "bundle" extra.
        if(!ToolUtil.isFloatWindowOpAllowed(this)){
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
        }else{
            Logger.d("showAlertWindow: 悬浮窗开了");
        }
    }

    private void loadFeedbackUnread() {
        FeedbackAPI.getFeedbackUnreadCount(new IUnreadCountCallback() {
            @Override
            public void onSuccess(int unReadCount) {
                String title = StringUtil.getResourceString(R.string.other_feedback);
                String unReadString = " (" + String.valueOf(unReadCount) + ") ";
                // For example, 3 unread messages give the feedback title followed by " (3) ", with
                // " (3) " highlighted.
                if (unReadCount > 0) {
                    views.feedbackText.setText(StringUtil.highLightKeyWord(unReadString,
                            UIHelper.getResourceColor(R.color.ali_feedback_red),
                            title + unReadString));
                } else {
                    views.feedbackText.setText(title);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // On error the plain label is restored only when a message came with the error;
                // otherwise the text is left as it was.
                if (!TextUtils.isEmpty(errorMsg)) {
                    views.feedbackText.setText(R.string.other_feedback);
                }
            }
        });
        // App extension info is attached after the count request; a JSON failure is only printed.
        try {
            JSONObject extInfo = FeedbackExtInfo.createFeedbackToJSONObj();
            if (extInfo != null) {
                FeedbackAPI.setAppExtInfo(extInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initViews() {
        // The views must exist before refreshUserInfo, which writes into them; the decor view is
        // only searched after setContentView.
        views = new PlayerInfoViews(getWindow().getDecorView());
        refreshUserInfo();
        shareHelper = new ChapterNavigator(this);
        loginPopup2 = new PopupLogin(this);
        UIHelper.setViewsClickListener(this,
                views.loginButton,
                views.settingLayout,
                views.editIcon,
                views.avatar,
                views.discussLayout,
                views.feedbackLayout,
                views.shareLayout,
                views.ticketLayout
        );

        setTitleMode(Gravity.CENTER);

        // Example: a 1920px screen at density 3 with a 75px status bar gives 1920 - 615 - 150 - 75
        // = 1080px.
        panelHeight = UIHelper.getScreenHeightPix(this) - UIHelper.dipToPx(205) - UIHelper.dipToPx(50) - UIHelper.getStatusBarHeight(this);
        // The panel starts fully lowered; the hint animation and drags move it from here.
        views.fillView.setTranslationY(panelHeight);
        UIHelper.expandViewTouchDelegate(views.editIcon, 50, 50, 50, 50);

        setAvatarImage(views.background);

        // Plays once per creation, lifting the panel briefly to show it can be dragged.
        playHintAnimation();
    }

    private void refreshUserInfo() {
        PlayerUserInfo userInfo = GameManager.INSTANCE.getPlayerUserInfo();
        loggedIn = userInfo.hasLogin();
        // A missing avatar file, or any exception such as a null path reaching new File, falls
        // back to the default avatar.
        try {
            if (loggedIn) {
                File file = new File(userInfo.getUserAvatarPath());
                if (file.exists()) {
                    Logger.d("loadPlayerInfo:头像的路径: " + file.getAbsolutePath());
                    ImageLoader.getInstance().loadImage(file.getAbsolutePath(), views.avatar, true);
                } else {
                    ImageLoader.getInstance().loadImageResource(R.drawable.unknow_miko_avatar, views.avatar, true);
                }
            } else {
                ImageLoader.getInstance().loadImageResource(R.drawable.unknow_miko_avatar, views.avatar, true);
            }
        } catch (Exception e) {
            ImageLoader.getInstance().loadImageResource(R.drawable.unknow_miko_avatar, views.avatar, true);
        }



        // The edit icon and the login button are always shown opposite to each other.
        views.editIcon.setVisibility(loggedIn ? View.VISIBLE : View.GONE);
        views.loginButton.setVisibility(loggedIn ? View.GONE : View.VISIBLE);

        views.userName.setText(userInfo.getShowNickname(true));
        if (loggedIn) {
            views.sexAge.setText(StringUtil.getResourceStringAndFormat(R.string.user_info, userInfo.getShowGender(), userInfo.getShowAge()));
        } else {
            views.sexAge.setText("");
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When the panel is at or above its top it is clamped to 0 and touches go to the normal
        // dispatch.
        if (views.fillView == null || views.fillView.getTranslationY() <= 0) {
            views.fillView.setTranslationY(0);
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchStartY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: with panelHeight 1080, a finger moved up 300px gives offset -300 and a
                // translation of 780.
                setPanelOffset(ev.getY() - touchStartY);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchStartY = 0;
                animatePanelBack();
                break;
        }
        // While the panel is lowered every touch is consumed here, so child views never receive
        // it.
        return true;
    }

    private void animatePanelBack() {
        if (views.fillView.getTranslationY() != 0) {
            // The animation starts from where the drag left the panel and ends at 0; a running
            // rise is replaced.
            if (panelAnimator != null) {
                panelAnimator.cancel();
            }
            // Example: a translation of 780 with panelHeight 1080 animates the offset from -300 to
            // -1080, which moves the panel from 780 to 0.
            ValueAnimator animator = ValueAnimator.ofFloat(views.fillView.getTranslationY() - panelHeight, -panelHeight);
            panelAnimator = animator;
            animator.setDuration(500);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float animatedValue = (float) animation.getAnimatedValue();
                    setPanelOffset(animatedValue);
                }
            });
            animator.start();
        }
    }

    private void playHintAnimation() {
        // Runs from 0 up to -maxDragOffset and back to 0, so the panel rises by 20dp and returns
        // to rest.
        ValueAnimator animator = ValueAnimator.ofFloat(0, 0 - maxDragOffset, 0);
        animator.setDuration(1000);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatedValue = (float) animation.getAnimatedValue();
                setPanelOffset(animatedValue);
            }
        });
        animator.start();
    }

    private void setPanelOffset(float offset) {
        // Clamped so the panel never goes above its top position of 0.
        float destY = panelHeight + offset;
        views.fillView.setTranslationY(destY < 0 ? 0 : destY);
    }


    /**
     * Holds the view references looked up once from the decor view.
     */
    class PlayerInfoViews {
        View rootView;
        ImageView background;
        TitleBar titleBar;

        RoundedImageView avatar;
        TextView userName;
        TextView sexAge;
        TextView signature;

        TextView loginButton;

        TextView feedbackText;

        LinearLayout discussLayout;
        LinearLayout shareLayout;
        LinearLayout ticketLayout;
        LinearLayout feedbackLayout;
        LinearLayout settingLayout;

        LinearLayout fillView;

        ImageView editIcon;

        public PlayerInfoViews(View view) {
            rootView = view;
            background = (ImageView) view.findViewById(R.id.iv_background);
            titleBar = (TitleBar) view.findViewById(R.id.title_bar_view);

            avatar = (RoundedImageView) view.findViewById(R.id.iv_avatar);
            userName = (TextView) view.findViewById(R.id.tv_user_name);
            sexAge = (TextView) view.findViewById(R.id.tv_sex_age);
            signature = (TextView) view.findViewById(R.id.tv_signture);

            loginButton = (TextView) view.findViewById(R.id.tv_login);

            feedbackText = (TextView) view.findViewById(R.id.tv_feedback_text);

            discussLayout = (LinearLayout) view.findViewById(R.id.layout_discuss);
            shareLayout = (LinearLayout) view.findViewById(R.id.layout_share_to_friend);
            ticketLayout = (LinearLayout) view.findViewById(R.id.layout_ticket);
            feedbackLayout = (LinearLayout) view.findViewById(R.id.layout_feedback);
            settingLayout = (LinearLayout) view.findViewById(R.id.layout_setting);

            fillView = (LinearLayout) view.findViewById(R.id.v_fill);

            editIcon = (ImageView) view.findViewById(R.id.iv_edit);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_avatar:
                // When logged in there is no break, so the avatar tap falls through and opens the
                // edit screen, the same as the edit icon.
                if (!loggedIn) {
                    loginPopup2.showPopup();
                    return;
                }
            case R.id.iv_edit:
                ActivityLauncher.startToPlayerInfoEditActivity(this);
                break;
            case R.id.tv_login:
                loginPopup2.showPopup();
                break;
            case R.id.layout_ticket:
                // Checks the login state afresh here instead of using the cached loggedIn flag.
                if (GameManager.INSTANCE.getPlayerUserInfo().hasLogin()) {
                    ActivityLauncher.startToGiftCodeExchangeActivity(this);
                } else {
                    showLoginThenExchange();
                }
                break;
            case R.id.layout_feedback:
                // The unread count is cleared from the label before the feedback screen opens.
                views.feedbackText.setText(R.string.other_feedback);
                FeedbackAPI.openFeedbackActivity();
                break;
            case R.id.layout_discuss:
                ToolUtil.visitorUmengEventStatistics(this, "discuss_game");
                ToolUtil.discussGame(this);
                break;
            case R.id.layout_share_to_friend:
                shareHelper.shareToFriend();
                break;
            case R.id.layout_setting:
                ActivityLauncher.startToSettingActivity(this);
                break;
        }
    }

    private void showLoginThenExchange() {
        // A separate popup from loginPopup2, so this login callback applies only to the gift-code
        // flow; a failed login does nothing.
        final PopupLogin loginPopup = new PopupLogin(this);
        loginPopup.setLoginCallback(new PopupLogin.LoginCallback() {
            @Override
            public void onLoginSuccess() {
                loginPopup.dismissPopup();
                Logger.d("onSuccess: 更新登录信息");
                ActivityLauncher.startToGiftCodeExchangeActivity(PlayerInfoActivity.this);
            }

            @Override
            public void onLoginFailed() {

            }
        });
        loginPopup.showPopup();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, so the destroyed activity receives no further
        // events.
        EventBus.getDefault().unregister(this);
    }
}
