/*
 * Runs the settings screen: it binds stored preference flags to toggles and writes each change
 * back, opens language and server-tool popups, logs the account out, and checks for app updates.
 * The update path goes from checkUpdate to updateCallback, which posts the response body to
 * handler; handler parses it, stores updateUrl and opens DialogActivityHelper. Accepting there
 * fires the static update callback set in setupUpdateCallback, which downloads from updateUrl.
 * onCreate finds views before registering with EventBus, since the event handlers touch them, and
 * onDestroy undoes the registration, clears the static callback and drops queued messages.
 */
package com.branetix.extramessage.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.branetix.extramessage.R;
import com.branetix.extramessage.http.HttpResponse;
import com.branetix.extramessage.http.HttpCallback;
import com.branetix.extramessage.base.BaseActivity;
import com.branetix.extramessage.base.interfaces.BooleanChangeListener;
import com.branetix.extramessage.base.interfaces.MultiClickListener;
import com.branetix.extramessage.busevents.CallLanguageEvent;
import com.branetix.extramessage.busevents.CallLoginOutEvent;
import com.branetix.extramessage.busevents.ChangeChapterEvent;
import com.branetix.extramessage.network.LogoutRequest;
import com.branetix.extramessage.network.UpdateCheckRequest;
import com.branetix.extramessage.define.ApiKeyProvider;
import com.branetix.extramessage.define.PreferenceHelper;
import com.branetix.extramessage.helper.DialogActivityHelper;
import com.branetix.extramessage.helper.DialogHelper;
import com.branetix.extramessage.manager.GameManager;
import com.branetix.extramessage.manager.MusicManager;
import com.branetix.extramessage.model.savedata.PlayedSaveInfo;
import com.branetix.extramessage.services.APKDownLoadService;
import com.branetix.extramessage.util.ActivityLauncher;
import com.branetix.extramessage.util.DeviceUtil;
import com.branetix.extramessage.util.Logger;
import com.branetix.extramessage.util.PermissionUtil;
import com.branetix.extramessage.util.StringUtil;
import com.branetix.extramessage.util.ToastUtil;
import com.branetix.extramessage.util.ToolUtil;
import com.branetix.extramessage.util.UIHelper;
import com.branetix.extramessage.util.VersionUtil;
import com.branetix.extramessage.widget.MaterialDesignDialogView;
import com.branetix.extramessage.widget.ToggleImageView;
import com.branetix.extramessage.widget.ToggleTextview;
import com.branetix.extramessage.widget.popup.LoadingPopup;
import com.branetix.extramessage.widget.popup.PopupSelectLanguage;
import com.branetix.extramessage.widget.popup.PopupServerTool;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Set;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

  /**
   * Static, so one listener is shared by every instance of this screen. It is called only after a
   * logout the server confirms with true; when null, nothing is notified.
   */
  public static LogoutListener logoutListener;

  /**
   * Any chapter change closes this screen.
   */
  @Subscribe
  public void onEventMainThread(ChangeChapterEvent event) {
    finish();
  }

  /**
   * A language change re-reads every localized text. The null check skips the refresh if the views
   * have not been looked up yet.
   */
  @Subscribe
  public void onEventMainThread(CallLanguageEvent event) {
    if (chooseLanguageView != null) {
      refreshSettingValues();
    }
  }

  /**
   * Re-sets the string resources so they resolve in the current language, then re-syncs the four
   * toggles. It uses the same keys and defaults as setupViews, so the two places must be changed
   * together.
   */
  private void refreshSettingValues() {
    settingTitleView.setText(R.string.setting);
    productionTeamView.setText(R.string.game_project);
    chooseLanguageView.setText(StringUtil
        .getResourceStringAndFormat(R.string.setting_change_language,
            GameManager.INSTANCE.getLanguageName()));

    // When a key was never stored, both music flags and notifications default to on and fast mode
    // to off.
    boolean isBackgroundMusicOn =
        PreferenceHelper.getBoolean("background_music_on_off", true);
    boolean isButtonMusicOn =
        PreferenceHelper.getBoolean("button_music_on_off", true);
    boolean isNotificationOn =
        PreferenceHelper.getBoolean("notification_on_off", true);
    boolean isFastModeOn = PreferenceHelper.getBoolean("fast_mode_on_off", false);
    backgroundMusicToggle.setSelected(isBackgroundMusicOn);
    buttonMusicToggle.setSelected(isButtonMusicOn);
    notificationToggle.setSelected(isNotificationOn);
    fastModeToggle.setSelected(isFastModeOn);
  }

  private ToggleImageView backgroundMusicToggle;
  private ToggleImageView buttonMusicToggle;
  private ToggleTextview fastModeToggle;
  private ToggleTextview notificationToggle;
  private TextView chooseLanguageView;
  private TextView productionTeamView;
  private TextView settingTitleView;
  private ImageView closeView;
  private View firstDividerView;
  private View secondDividerView;
  private ScrollView contentScroller;
  private PopupSelectLanguage languagePopup;
  private TextView versionView;
  private LoadingPopup loadingPopup;
  private PopupServerTool serverToolPopup;
  private TextView userIdView;
  private TextView loginOutView;
  private TextView updateView;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_setting);
    // init runs before the EventBus registration, so an event delivered right away finds the views
    // already bound.
    init();
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
  }

  /**
   * The loading popup is only ever shown during logout, so its logout message is set once here.
   */
  private void init() {
    setupViews();
    loadingPopup = new LoadingPopup(this);
    serverToolPopup = new PopupServerTool(this);
    loadingPopup.setMessage(StringUtil.getResourceString(R.string.action_doing_loginout));
    updateFastModeVisibility();
  }

  /**
   * findViews must come first, because every later step uses the fields it fills.
   */
  private void setupViews() {
    findViews();
    chooseLanguageView.setText(StringUtil
        .getResourceStringAndFormat(R.string.setting_change_language,
            GameManager.INSTANCE.getLanguageName()));
    languagePopup = new PopupSelectLanguage(this);
    versionView.setText("\tver: " + VersionUtil.getAppVersionName() + "\t");
    versionView.setOnClickListener(this);
    // The logout entry is shown only while the account reports a login. A successful logout hides
    // it again.
    boolean isToShowLoginout = GameManager.INSTANCE.getAccount().hasLogin();
    loginOutView.setVisibility(isToShowLoginout ? View.VISIBLE : View.GONE);
    applyViewSizes();
    boolean isBackgroundMusicOn =
        PreferenceHelper.getBoolean("background_music_on_off", true);
    boolean isButtonMusicOn =
        PreferenceHelper.getBoolean("button_music_on_off", true);
    boolean isNotificationOn =
        PreferenceHelper.getBoolean("notification_on_off", true);
    boolean isFastModeOn = PreferenceHelper.getBoolean("fast_mode_on_off", false);
    backgroundMusicToggle.setSelected(isBackgroundMusicOn);
    buttonMusicToggle.setSelected(isButtonMusicOn);
    notificationToggle.setSelected(isNotificationOn);
    fastModeToggle.setSelected(isFastModeOn);
    // Only the background music toggle acts at once by starting or stopping music. The other
    // toggles just store their flag for other code to read.
    backgroundMusicToggle.setSelectListener(new BooleanChangeListener() {
      @Override
      public void onChanged(boolean flag) {
        PreferenceHelper.putBoolean("background_music_on_off", flag);
        if (flag) {
          MusicManager.INSTANCE.play();
        } else {
          MusicManager.INSTANCE.stop();
        }
      }
    });
    buttonMusicToggle.setSelectListener(new BooleanChangeListener() {
      @Override
      public void onChanged(boolean flag) {
        PreferenceHelper.putBoolean("button_music_on_off", flag);
      }
    });
    fastModeToggle.setSelectListener(new BooleanChangeListener() {
      @Override
      public void onChanged(boolean flag) {
        PreferenceHelper.putBoolean("fast_mode_on_off", flag);
      }
    });
    notificationToggle.setSelectListener(new BooleanChangeListener() {
      @Override
      public void onChanged(boolean flag) {
        PreferenceHelper.putBoolean("notification_on_off", flag);
      }
    });
    chooseLanguageView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        languagePopup.show();
      }
    });
    closeView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
    productionTeamView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ActivityLauncher.startToCreatorActivity(SettingActivity.this);
      }
    });

    // On the first visit, scroll to the bottom so the lower options are seen
    contentScroller.postDelayed(new Runnable() {
      @Override
      public void run() {
        // The check runs 300 ms after setup through the scroller's queue. The flag is written
        // false before scrolling, so later visits skip the scroll.
        if (PreferenceHelper.getBoolean("is_first_go_setting", true)) {
          PreferenceHelper.putBoolean("is_first_go_setting", false);
          contentScroller.fullScroll(ScrollView.FOCUS_DOWN);
        }
      }
    }, 300);
    // A single tap on the title does nothing, and a double tap reveals the guest identification in
    // userIdView.
    settingTitleView.setOnClickListener(new MultiClickListener() {
      @Override
      public void onSingleClick() {

      }

      @Override
      public void onDoubleClick() {
        userIdView.setText(DeviceUtil.getGuestIdentification());
        userIdView.setVisibility(View.VISIBLE);
      }
    });
    // Returning true consumes the long press, so the title's click handling does not also run.
    settingTitleView.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        serverToolPopup.show();
        return true;
      }
    });
    // Long-pressing the shown id copies it, toasts, and hides the view again. Returning false
    // leaves the press unconsumed.
    userIdView.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        ToolUtil.copyToClipboardAndToast(v.getContext(), DeviceUtil.getGuestIdentification());
        ((TextView) v).setVisibility(View.GONE);
        return false;
      }
    });
    loginOutView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        showLogoutDialog();
      }
    });
    // checkUpdate runs right after the permission request is made. It does not wait for the user's
    // answer.
    this.updateView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        PermissionUtil.verifyStoragePermissions(SettingActivity.this);
        checkUpdate();
      }
    });
    // Registers a static callback on DialogActivityHelper. It stays set until onDestroy clears it.
    setupUpdateCallback();
  }

  /**
   * Logout starts only from the positive button. Its label is replaced with the logout action
   * text.
   */
  private void showLogoutDialog() {
    DialogHelper.createConfirmDialog(this,
        null,
        StringUtil.getResourceString(R.string.dialog_loginout_tips),
        0,
        new MaterialDesignDialogView.PositiveClickListener() {
          @Override
          public boolean onPositiveClick() {
            logout();
            return true;
          }
        }).setPositiveText(StringUtil.getResourceString(R.string.action_loginout)).show();
  }

  /**
   * Sends the current token to the server. The loading popup shows on start and is dismissed on
   * failure or success. Only a Boolean true result clears the local login, posts
   * CallLoginOutEvent, hides the logout entry and notifies logoutListener. A false result, or a
   * null or non-Boolean result that throws on the cast or unboxing and is caught, shows the
   * failure toast instead.
   */
  private void logout() {
    String token = GameManager.INSTANCE.getAccount().getToken();
    LogoutRequest logoutRequest = new LogoutRequest(token);
    logoutRequest.setCallback(new HttpCallback() {
      @Override
      public void onStart(HttpResponse response) {
        loadingPopup.show();
      }

      @Override
      public void onFailure(HttpResponse response) {
        loadingPopup.dismiss();
      }

      @Override
      public void onSuccess(HttpResponse response) {
        loadingPopup.dismiss();
        try {
          Boolean result = (Boolean) response.getData();
          if (result) {
            GameManager.INSTANCE.getAccount().loginOut();
            EventBus.getDefault().post(new CallLoginOutEvent());
            loginOutView.setVisibility(View.GONE);
            ToastUtil.showToastShort(R.string.toast_loginout_success);
            if (logoutListener != null) {
              logoutListener.onLogout();
            }
          } else {
            ToastUtil.showToastShort(R.string.toast_loginout_falied);
          }
        } catch (Exception e) {
          ToastUtil.showToastShort(R.string.toast_loginout_falied);
        }
      }
    });
    logoutRequest.execute();
  }

  /**
   * Binds every view field from activity_setting. Most other methods here use these fields, so
   * this must run before any of them.
   */
  private void findViews() {
    productionTeamView = (TextView) findViewById(R.id.tv_production_team);
    secondDividerView = findViewById(R.id.v_second_divider);
    chooseLanguageView = (TextView) findViewById(R.id.tv_choose_language);
    fastModeToggle = (ToggleTextview) findViewById(R.id.tv_fast_mode);
    notificationToggle = (ToggleTextview) findViewById(R.id.tg_notification);
    backgroundMusicToggle = (ToggleImageView) findViewById(R.id.siv_background_music);
    buttonMusicToggle = (ToggleImageView) findViewById(R.id.siv_button_music);
    firstDividerView = findViewById(R.id.v_first_divider);
    closeView = (ImageView) findViewById(R.id.iv_close);
    contentScroller = (ScrollView) findViewById(R.id.scroller_content);
    settingTitleView = (TextView) findViewById(R.id.tv_setting);
    userIdView = (TextView) findViewById(R.id.tv_userid);
    versionView = (TextView) findViewById(R.id.tv_version);
    loginOutView = (TextView) findViewById(R.id.tv_loginout);
    this.updateView = (TextView) findViewById(R.id.tv_update);
  }

  /**
   * Sizes are fractions of ApiKeyProvider.screenScale and are truncated to int. With a screenScale
   * of 720, each divider is 475 wide and 1 dp tall, and each music toggle is 72 by 72 with a
   * padding of (int)14.4 = 14. The six text entries are each 396 wide.
   */
  private void applyViewSizes() {
    float dividerWidth = ApiKeyProvider.screenScale * 0.66f;
    float toggleHeight = ApiKeyProvider.screenScale * 0.1f;
    float textWidth = ApiKeyProvider.screenScale * 0.55f;
    UIHelper.setViewSize(firstDividerView, (int) dividerWidth, UIHelper.dipToPx(1));
    UIHelper.setViewSize(secondDividerView, (int) dividerWidth, UIHelper.dipToPx(1));
    int buttonPadding = (int) (0.2f * toggleHeight);
    this.buttonMusicToggle.setPadding(buttonPadding,
        buttonPadding,
        buttonPadding,
        buttonPadding);
    this.backgroundMusicToggle.setPadding(buttonPadding,
        buttonPadding,
        buttonPadding,
        buttonPadding);
    UIHelper.setViewSize(buttonMusicToggle, (int) toggleHeight, (int) toggleHeight);
    UIHelper.setViewSize(backgroundMusicToggle, (int) toggleHeight, (int) toggleHeight);
    UIHelper.setViewSize(fastModeToggle, (int) textWidth, -100);
    UIHelper.setViewSize(notificationToggle, (int) textWidth, -100);
    UIHelper
        .setViewSize(chooseLanguageView, (int) textWidth, -100);
    UIHelper
        .setViewSize(productionTeamView, (int) textWidth, -100);
    UIHelper.setViewSize(loginOutView, (int) textWidth, -100);
    UIHelper.setViewSize(updateView, (int) textWidth, -100);
  }

  /**
   * Fast mode is offered only when save info exists, it has at least one completed or failed
   * count, its played chapter set is not empty, and it is not in its initialized state. The
   * visibility is decided once here and not re-evaluated by refreshSettingValues.
   */
  private void updateFastModeVisibility() {
    PlayedSaveInfo saveInfo = GameManager.INSTANCE.getPlaySaveInfo();
    boolean isToShowFastMode = false;
    if (saveInfo != null) {
      if (saveInfo.getCompeleteCount() > 0 || saveInfo.getFailedCount() > 0) {
        Set<String> ids = saveInfo.getPlayedChapterid();
        if (!ids.isEmpty() && !saveInfo.isInitialize()) {
          isToShowFastMode = true;
        }
      }
    }
    fastModeToggle.setVisibility(isToShowFastMode ? View.VISIBLE : View.GONE);
  }

  @Override
  protected void onDestroy() {
    // A network response can still arrive after this point. The destroyed flag makes handler
    // ignore it, and removeCallbacksAndMessages drops messages already queued.
    destroyed = true;
    handler.removeCallbacksAndMessages(null);
    EventBus.getDefault().unregister(this);
    // Clears the static callback so DialogActivityHelper no longer calls into this finished
    // activity.
    DialogActivityHelper.setUpdateCallback(null);
    super.onDestroy();
  }

  /**
   * The version view is the only view given this listener, and a tap on it only writes a log line.
   */
  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.tv_version: {
        Logger.d("onClick: nothing to do");
      }
      break;
    }
  }

  /**
   * Package-private so code in this package can route the permission outcome here. A grant starts
   * an update check.
   */
  void onStoragePermissionGranted() {
    checkUpdate();
  }

  void onStoragePermissionDenied() {
    ToastUtil.showToastShort("拒绝存储权限将不能进行更新");
  }

  /**
   * The dialog cannot be dismissed by back or an outside touch, so the user must choose a button.
   * The positive button opens this app's detail settings page.
   */
  void showStorageSettingsDialog() {
    new AlertDialog.Builder(this).setPositiveButton("确定", new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        Intent intent = ToolUtil.getAppDetailSettingIntent(SettingActivity.this);
        startActivity(intent);
        dialog.cancel();
      }
    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
      }
    }).setCancelable(false).setMessage("您已经禁止了存储权限,是否现在去设置里开启").show();
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Hands the request code and results, with this activity, to PermissionResultHandler.
    PermissionResultHandler.handle(this, requestCode, grantResults);
  }

  private void checkUpdate() {
    Logger.d("checkUpdate: 检查更新...");
    UpdateCheckRequest request = new UpdateCheckRequest();
    // Request code 16 tags this request, and updateCallback only acts on responses whose code is
    // 16, so the two values must match.
    request.setRequestCode(16);
    request.setCallback(updateCallback);
    request.execute();
  }

  /**
   * Runs the response handling off the parse step: onStart does nothing and onFailure only logs.
   * onSuccess passes the raw body to handler as message 0, so parsing and any UI change happen on
   * handler's thread.
   */
  private HttpCallback updateCallback = new HttpCallback() {
    @Override
    public void onStart(HttpResponse response) {

    }

    @Override
    public void onFailure(HttpResponse response) {
      Logger.d("onFailure: " + response.getMessage());
    }

    @Override
    public void onSuccess(HttpResponse response) {
      switch (response.getCode()) {
        case 16: {
          String data = response.getBody();
          Logger.d("onSuccess: " + data);
          Message message = handler.obtainMessage();
          message.what = 0;
          message.obj = data;
          handler.sendMessage(message);
        }
        break;
      }
    }
  };

  /**
   * Set by handler only when a newer version is found, and read by the download callback when the
   * user accepts. It stays null until then.
   */
  private String updateUrl;

  private boolean destroyed;

  /**
   * Created during field initialization, so it is bound to the looper of the thread that builds
   * the activity.
   */
  private Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      // Drops the message once onDestroy has run, so no dialog or toast appears for a dead screen.
      if (destroyed) {
        return;
      }
      switch (msg.what) {
        case 0: {
          String data = (String) msg.obj;
          try {
            int currentVersion = VersionUtil.getAppVersionCode();
            Logger.d(">> checkUpdate: 当前的版本: " + currentVersion);
            JSONObject jo = new JSONObject(data);
            int newCode = jo.getInt("code");
            Logger.d(">> handleMessage: 服务器版本: " + newCode);
            // The server's "code" is compared with the installed version code. With 12 installed,
            // a server code of 13 opens the update dialog, while 12 or lower only shows the
            // no-update toast. A missing key or malformed body throws JSONException, which is
            // printed, and nothing is shown.
            if (newCode > currentVersion) {
              Logger.d("onSuccess: 有更新");
              boolean force_update = jo.getBoolean("force_update");
              updateUrl = jo.getString("url");
              String newVersion = jo.getString("version");
              String desc = jo.getString("desc");
              // A body carrying the literal "Test desc" has it replaced by a fixed default text
              // before display.
              if (desc.equals("Test desc")) {
                Logger.d("handleMessage: 使用默认字符");
                desc = "快来更新人家啦~\\(≧▽≦)/~";
              }
              showUpdateDialog(newVersion, desc);
            } else {
              Logger.d("onSuccess: 没有更新");
              ToastUtil.showToastShort(getString(R.string.app_update_toast_noupdate));
            }
          } catch (JSONException e) {
            e.printStackTrace();
          }
        }
        break;
      }
    }
  };

  /**
   * Starts DialogActivityHelper with a Bundle stored under the "bundle" extra, holding type
   * "update", a title and the content. For version "1.3", the title is the app_update_title string
   * followed by "( 1.3 )". The open uses an alpha transition.
   */
  private void showUpdateDialog(String newVersion, String desc) {
    Intent intent = new Intent(SettingActivity.this, DialogActivityHelper.class);
    Bundle bundle = new Bundle();
    String title = getString(R.string.app_update_title) + "( " + newVersion + " )";
    bundle.putString("type", "update");
    bundle.putString("title", title);
    bundle.putString("content", desc);
    intent.putExtra("bundle", bundle);
    SettingActivity.this.startActivity(intent);
    UIHelper.overridePendingTransitionWithAlpha(SettingActivity.this);
  }

  /**
   * onUpdate downloads from whatever updateUrl holds at that moment, under a fixed display name.
   * onCancel only logs.
   */
  private void setupUpdateCallback() {
    DialogActivityHelper.setUpdateCallback(new DialogActivityHelper.UpdateCallback() {
      @Override
      public void onUpdate() {
        APKDownLoadService.startDownload(SettingActivity.this, updateUrl, "异次元通讯", "");
      }

      @Override
      public void onCancel() {
        Logger.d("onCancelUpdate: 什么都不干");
      }
    });
  }

  /**
   * Implemented by whatever sets the static logoutListener. onLogout fires after the server
   * confirms the logout and the local account has been cleared.
   */
  public interface LogoutListener {
    void onLogout();
  }
}
