/*
 * Base activity that wires each screen into shared app services. onCreate registers with EventBus,
 * starts Umeng game analytics, pushes the activity onto EXmsgApp.activityStack and listens for
 * close-system-dialogs broadcasts; onDestroy undoes each of these. The "isFirstResume" preference
 * is cleared when the user leaves through the home, recents or assist keys, and the next onResume
 * then asks SessionManager to check multi-device login and sets the flag back. wasInBackground,
 * set in onStop when another app's task is on top, makes the next onResume cancel all
 * notifications. setContentView finds the optional title bar and routes its clicks to overridable
 * hooks.
 */
package com.branetix.extramessage.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.branetix.extramessage.R;
import com.branetix.extramessage.request.RequestResult;
import com.branetix.extramessage.request.RequestCallback;
import com.branetix.extramessage.base.interfaces.MultiClickListener;
import com.branetix.extramessage.busevents.CallToShowLoginEvent;
import com.branetix.extramessage.define.PreferenceHelper;
import com.branetix.extramessage.helper.ImageHelper;
import com.branetix.extramessage.manager.UserManager;
import com.branetix.extramessage.manager.SessionManager;
import com.branetix.extramessage.manager.AppStateManager;
import com.branetix.extramessage.util.Logger;
import com.branetix.extramessage.widget.TitleBar;
import com.branetix.extramessage.widget.popup.PopupLogin;
import com.tracker.page.PageTracker;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @brief 所有Activity的基类
 */
public class BaseActivity extends Activity implements RequestCallback {
	/* ====================  attributes    ===================== */
	/** 自定义标题栏 */
	protected TitleBar titleBar;
    /**
     * Created lazily on the first CallToShowLoginEvent, then reused for the life of this activity.
     */
    PopupLogin loginPopup;

	/**
	 * Set in onStop when another app's task is on top. It is consumed and reset by the next
	 * onResume.
	 */
	protected boolean wasInBackground = false;

    private ImageView avatarImage;


	/* ====================  methods       ===================== */

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CallToShowLoginEvent event) {
        // EventBus delivers this on the main thread. The single popup is shown only if it is not
        // already showing, so repeated events do not stack dialogs.
        if (this.loginPopup == null) {	//lazy loading  加载弹出弹窗
            this.loginPopup = new PopupLogin(this);
        }
        if (!this.loginPopup.isShowing()) {
            this.loginPopup.show();
        }
    }

	// ************************************ Activity生命周期回调 ********************************
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// EventBus throws if the same subscriber registers twice, so the guard keeps a repeated
		// onCreate path harmless.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		UMGameAgent.init(this);
		UMGameAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_GAME);
		Logger.getInstance().info("activityName",this.getClass().getSimpleName());
        // Removed again in onDestroy; the stack holds each live activity once.
        EXmsgApp.activityStack.add(this);

        IntentFilter filter=new IntentFilter(String.valueOf(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        // Paired with unregisterReceiver in onDestroy. Unregistering a receiver that was never
        // registered throws, so both calls must stay together.
        registerReceiver(systemDialogReceiver,filter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		UMGameAgent.onResume(this);
		PageTracker.onResume(this);
		AppStateManager.INSTANCE.resume();
		// onAppForegrounded runs once per return from background, because the flag is cleared
		// right after.
		if(wasInBackground) {
			onAppForegrounded();
			wasInBackground = false;
		}

        // The default true means no check until the receiver has written false. Writing true back
        // limits it to one check per time the user leaves.
        if(!PreferenceHelper.getBoolean("isFirstResume",true)){
            // 验证多设备登录
            Logger.d(">> onResume: 检测用户多设备登录");
            SessionManager.INSTANCE.checkMultiDeviceLogin();
            PreferenceHelper.putBoolean("isFirstResume", true);
        }
	}


	@Override
	protected void onPause() {
		super.onPause();
		UMGameAgent.onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		PageTracker.onPause(this);
		// Only another app's task counts as backgrounding; moving between this app's own
		// activities leaves the flag alone.
		if(isOtherAppOnTop()) {
			wasInBackground = true;
		}
		// The flag stays true until the next onResume, so every onStop before then pauses
		// AppStateManager again.
		if(wasInBackground)
			AppStateManager.INSTANCE.pause();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);	//页面销毁注销事件订阅
         SessionManager.INSTANCE.release();
		// Resetting the flag here drops any pending multi-device check when the activity is
		// destroyed.
		PreferenceHelper.putBoolean("isFirstResume", true);
        unregisterReceiver(this.systemDialogReceiver);
        EXmsgApp.activityStack.remove(this);
	}

	/**
	 * @brief 设置对应的布局，并且初始化TitleBar
	 * @param layoutResID 所要加载的布局
	 */
	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// The title bar lookup has to run after the layout is inflated, or findViewById finds
		// nothing.
		initBaseViews();
	}

	/**
	 * @brief 初始化title bar  如果显示（有些activity不需要）
	 */
	protected void initBaseViews() {
		// A title bar a subclass assigned earlier is kept. Listeners are attached again on every
		// setContentView call.
		if(titleBar == null) {
			titleBar = (TitleBar) findViewById(R.id.title_bar_view);
		}
		if(titleBar != null) {
			titleBar.setOnClickListener(new MultiClickListener() {
				// 单击
				@Override
				public void onSingleClick() {
					onTitleSingleClick();
				}

				// 双击
				@Override
				public void onDoubleClick() {
					onTitleDoubleClick();
				}
			});
			titleBar.setOnTitleBarClickListener(titleBarListener);
		}
	}

	//判断前台任务是否属于其他应用
	private boolean isOtherAppOnTop(){
		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		// At most one entry is returned, the most recent task. Since Android 5.0 the platform
		// limits this list to the caller's own tasks, and then the check gives false.
		List<RunningTaskInfo> taskInfo = am.getRunningTasks(1);
		// An empty list counts as this app being on top.
		if( ! taskInfo.isEmpty()) {
			ComponentName topActivity = taskInfo.get(0).topActivity;
			return !topActivity.getPackageName().equals(getPackageName());
		}
		return false;
	}

	/**
	 * 处理应用回到前台的事件处理
	 */
	protected void onAppForegrounded() {
		cancelNotifications();
	}

	/**
	 * 取消所有通知栏消息
	 */
	protected void cancelNotifications() {
		// Any exception is printed and swallowed, so a notification failure cannot break onResume.
		try {
			NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			nm.cancelAll();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * TitleBar按钮点击回调
	 */
	private TitleBar.TitleBarListener titleBarListener = new TitleBar.TitleBarListener() {
		@Override
		public void onBackClick(View v) {
			BaseActivity.this.onBackClick();
		}

		@Override
		public void onLeftClick(View v) {
			BaseActivity.this.onLeftClick();
		}

		@Override
		public void onRightClick(View v) {
			BaseActivity.this.onRightClick();
		}

		@Override
		public void onExtraClick(View v) {
			BaseActivity.this.onExtraClick();
		}
	};

	/**
	 * 默认处理TitleBar按钮点击
	 */
	public void onBackClick() {
		// The default back action just finishes this activity; subclasses override it to do more.
		finish();
	}

	public void onLeftClick() {
	}

	public void onRightClick() {
	}

	public void onExtraClick() {
	}

	/**
	 * 设备通知，默认不处理
	 */
	public void onDeviceNotify() {
	}

	/**
	 * titleBar被双击
	 */
	public void onTitleDoubleClick() {

	}

	/**
	 * titleBar被单击
	 */
	public void onTitleSingleClick() {

	}

	@Override
	public void setTitle(int resId) {
		// resId 0 is ignored, and Activity.setTitle is not called, so only the custom bar changes.
		if (titleBar != null && resId != 0) {
			titleBar.setTitle(resId);
		}
	}

	/**
	 * 动态设置标题栏
	 * @param str 要显示的文本
	 */
	public void setTitleText(String str) {
		// A null or empty string is ignored, so the title cannot be cleared with "".
		if(titleBar != null && !TextUtils.isEmpty(str)) {
			titleBar.setTitle(str);
		}
	}

	/**
	 * @brief 设置标题栏类型
	 * @param mode
	 */
	public void setTitleMode(int mode) {
		if(titleBar != null) {
			titleBar.setTitleBarMode(mode);
		}
	}

	/**
	 * @brief 背景图片资源id
	 * @param bgResId
	 */
	public void setTitleBackground(int bgResId) {
		if(titleBar != null) {
			titleBar.setTitleBarBackground(bgResId);
		}
	}

	/**
	 * 请求状态回调
	 * @param response
	 */
	@Override
	public void onStart(RequestResult response) {
	}

	@Override
	public void onFailure(RequestResult response) {
	}

	@Override
	public void onSuccess(RequestResult response) {
	}


    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        if(!PreferenceHelper.getBoolean("isFirstResume",true)){
            Logger.d("onUserLeaveHint: ...... 设置不是第一次resume");
            PreferenceHelper.putBoolean("isFirstResume", false);
        }
    }


    /**
     * "homekey", "recentapps" and "assist" mark that the user left the app, "lock" is only logged,
     * and any other reason is ignored.
     */
    BroadcastReceiver systemDialogReceiver= new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String receiverAction=intent.getAction();
            if(Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(receiverAction)){
                String reason=intent.getStringExtra("reason");
                if("homekey".equals(reason)){
                    markNotFirstResume();
                }else if("recentapps".equals(reason)){
                    markNotFirstResume();
                }else if("lock".equals(reason)){
                    Logger.d("onReceive: 锁屏");
                }else if("assist".equals(reason)){
                    markNotFirstResume();
                }
            }
        }
    };


    private void markNotFirstResume(){
        PreferenceHelper.putBoolean("isFirstResume", false);
    }

    /**
     * @brief 加载头像
     * @param imageView
     */
    protected void setAvatarImage(ImageView imageView) {
        // The view is stored even when null; only a non-null view gets the avatar from
        // UserManager's URL.
        this.avatarImage = imageView;
        if(avatarImage != null) {
            ImageHelper.loadImage(avatarImage, UserManager.INSTANCE.getAvatarUrl());
        }
    }
}
