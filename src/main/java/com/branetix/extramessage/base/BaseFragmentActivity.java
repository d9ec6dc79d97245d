/*
 * FragmentActivity base for screens. onCreate starts Umeng game analytics, pause and resume are
 * reported to it, and every onResume calls AppStateManager.resume. wasInBackground is set in
 * onStop when another app's task is on top; the next onResume then calls onAppForegrounded, which
 * cancels all notifications, and clears the flag. setContentView looks up the optional title bar
 * and routes its single and double clicks and button clicks to overridable hooks, with back
 * finishing the activity by default. The request callbacks are empty hooks.
 */
package com.branetix.extramessage.base;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.branetix.extramessage.R;
import com.branetix.extramessage.request.RequestResult;
import com.branetix.extramessage.request.RequestCallback;
import com.branetix.extramessage.base.interfaces.MultiClickListener;
import com.branetix.extramessage.manager.AppStateManager;
import com.branetix.extramessage.util.Logger;
import com.branetix.extramessage.widget.TitleBar;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

import java.util.List;

public class BaseFragmentActivity extends FragmentActivity implements RequestCallback {
	/* ====================  attributes    ===================== */

	/** 自定义标题栏 */
	protected TitleBar titleBar;

	/**
	 * True from an onStop that found another app on top until the next onResume handles it.
	 */
	protected boolean wasInBackground = false;

	/* ====================  methods       ===================== */

	// ************************************ Activity生命周期回调 ********************************
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UMGameAgent.init(this);
		UMGameAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_GAME);
		Logger.getInstance().info("activityName",this.getClass().getSimpleName());
	}

	@Override
	protected void onResume() {
		super.onResume();
		UMGameAgent.onResume(this);
		// Called on every resume. This class never calls AppStateManager.pause.
		AppStateManager.INSTANCE.resume();
		if(wasInBackground) {
			onAppForegrounded();
			wasInBackground = false;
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
		// Only sets the flag; nothing is paused here.
		if(isOtherAppOnTop()) {
			wasInBackground = true;
		}
	}

	/**
	 * @brief 设置对应的布局，并且初始化TitleBar
	 * @param layoutResID 所要加载的布局
	 */
	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		initTitleBar();
	}

	/**
	 * @brief 初始化title bar  如果显示（有些activity不需要）
	 */
	private void initTitleBar() {
		// A title bar a subclass assigned earlier is kept; listeners are attached again on each
		// setContentView.
		if(titleBar == null)
			titleBar = (TitleBar) findViewById(R.id.title_bar_view);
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
		// At most one entry, the most recent task. Since Android 5.0 only the caller's own tasks
		// are listed, which gives false.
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
		// Failures are printed and swallowed so onResume continues.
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
			BaseFragmentActivity.this.onBackClick();
		}

		@Override
		public void onLeftClick(View v) {
			BaseFragmentActivity.this.onLeftClick();
		}

		@Override
		public void onRightClick(View v) {
			BaseFragmentActivity.this.onRightClick();
		}

		@Override
		public void onExtraClick(View v) {
			BaseFragmentActivity.this.onExtraClick();
		}
	};

	/**
	 * 默认处理TitleBar按钮点击
	 */
	public void onBackClick() {
		// Default back action; subclasses override it for other behavior.
		finish();
	}

	public void onLeftClick() {
	}

	public void onRightClick() {
	}

	public void onExtraClick() {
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


}
