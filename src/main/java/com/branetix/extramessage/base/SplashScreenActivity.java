/*
 * Runs the launch screen: it shows a splash image matched to the screen, asks a server whether a
 * newer app version exists, and then picks one of three paths (save-data migration, an offered
 * backup restore, or a silent restore) before opening the next screen. The update reply goes from
 * checkUpdateCallback to updateHandler, which either launches the update prompt activity or calls
 * proceedAfterUpdateCheck. The prompt answers through the callback registered in
 * requestStoragePermission, which leads to the storage permission methods at the end. Each
 * successful path ends in openNextActivity, which opens the video or chat screen and finishes this
 * one.
 */
package com.branetix.extramessage.base;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.widget.ImageView;

import com.branetix.extramessage.R;
import com.branetix.extramessage.http.HttpResponse;
import com.branetix.extramessage.http.HttpCallback;
import com.branetix.extramessage.busevents.CallToUnlockEvent;
import com.branetix.extramessage.db.DatabaseController;
import com.branetix.extramessage.define.PreferenceHelper;
import com.branetix.extramessage.helper.DialogActivityHelper;
import com.branetix.extramessage.helper.DialogHelper;
import com.branetix.extramessage.helper.LoadingDialog;
import com.branetix.extramessage.manager.BackgroundExecutor;
import com.branetix.extramessage.manager.BackupRestorer;
import com.branetix.extramessage.manager.ChapterNameFormatter;
import com.branetix.extramessage.manager.DataLoader;
import com.branetix.extramessage.manager.GameManager;
import com.branetix.extramessage.manager.GameSettingLoader;
import com.branetix.extramessage.manager.ImageLoader;
import com.branetix.extramessage.manager.MusicManager;
import com.branetix.extramessage.manager.UpdateSaveDataManager;
import com.branetix.extramessage.model.SplashImage;
import com.branetix.extramessage.network.UpdateCheckRequest;
import com.branetix.extramessage.pay.PayManager;
import com.branetix.extramessage.services.APKDownLoadService;
import com.branetix.extramessage.util.ActivityLauncher;
import com.branetix.extramessage.util.DeviceUtil;
import com.branetix.extramessage.util.Logger;
import com.branetix.extramessage.util.StringUtil;
import com.branetix.extramessage.util.ToastUtil;
import com.branetix.extramessage.util.ToolUtil;
import com.branetix.extramessage.util.UIHelper;
import com.branetix.extramessage.util.VersionUtil;
import com.branetix.extramessage.util.WeakHandler;
import com.branetix.extramessage.widget.MaterialDesignDialogView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashScreenActivity extends com.branetix.extramessage.base.BaseActivity {
    /**
     * Set when a RestoreTask starts; onPostExecute subtracts it from the finish time to keep the
     * splash visible for at least two seconds.
     */
    private long startTime = 0;
    /**
     * Makes the image-extraction failure toast and the backup cleanup run once, even if several
     * error updates arrive.
     */
    private boolean toastShown = false;
    private ImageView splashView;
    private LoadingDialog progressDialog;
    /**
     * The what codes handled by handler, together with MSG_TOAST; they must stay distinct because
     * handleMessage switches on them.
     */
    private final int MSG_SHOW_DIALOG = 16;
    private final int MSG_PROGRESS = 17;
    private final int MSG_DISMISS_DIALOG = 18;
    /**
     * Filled from the server reply in updateHandler only when the server version is newer;
     * forceUpdate decides whether cancelling the prompt or granting permission lets startup
     * continue.
     */
    private boolean forceUpdate;
    private String updateUrl;
    private String updateVersion;
    private String updateDesc;
    private final int MSG_TOAST = 19;
    /**
     * Read from the launch intent extra, and false when the extra is absent.
     */
    private boolean openedFromNotification = false;

    /**
     * Defaults to true while the preference has never been stored, so openNextActivity sends a
     * fresh install to the video screen.
     */
    private boolean isFirstTimeStart = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash_screen);
        Intent args = getIntent();
        openedFromNotification = args.getBooleanExtra("isNotificationOpen", false);
        isFirstTimeStart = PreferenceHelper.getBoolean("is_first_time_start", true);

        initialize();
    }

    /**
     * The order matters: the dialog is built first so later restore steps can update it, and
     * findViews runs before loadSplashImage because the image needs splashView. The update
     * callback is registered before checkUpdate sends its request, so an answer from the prompt
     * finds it in place.
     */
    private void initialize() {
        // One progress dialog is shared by RestoreTask and startDataUpdate; it cannot be
        // cancelled, so the user waits until the work dismisses it.
        progressDialog = LoadingDialog.create(this,
                StringUtil.getResourceString(R.string.dialog_restoring_backup),
                16, 0);
        progressDialog.setCancelable(false);

        findViews();

        loadSplashImage();
        initBaseViews();

        DeviceUtil.init();
        DatabaseController.getInstance().resetState(false);
        PayManager.INSTANCE.init();

        requestStoragePermission();

        postUnlockEvent();

        checkUpdate();
    }

    private void postUnlockEvent() {
        ChapterNameFormatter.post((CallToUnlockEvent) null);
    }

    /**
     * Despite its name, this only registers the callback that the update prompt invokes; the
     * permission is requested only when the user chooses to update.
     */
    private void requestStoragePermission() {
        DialogActivityHelper.setUpdateCallback(new DialogActivityHelper.UpdateCallback() {
            @Override
            public void onUpdate() {
                StoragePermissionHelper.requestPermission(SplashScreenActivity.this);
            }

            @Override
            public void onCancel() {
                // Cancelling a forced update shows a toast and closes the activity after 1.5
                // seconds on a background thread; cancelling an optional update continues startup
                // as if no update existed.
                if (SplashScreenActivity.this.forceUpdate) {
                    BackgroundExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToastShort("需要更新才能进入继续游戏喔!");
                            SystemClock.sleep(1500);
                            finish();
                        }
                    });
                } else {
                    proceedAfterUpdateCheck();
                }
            }
        });
    }

    private void checkUpdate() {
        Logger.d("checkUpdate: 检查更新...");
        UpdateCheckRequest checkRequest = new UpdateCheckRequest();
        // request type 16 is answered in checkUpdateCallback
        checkRequest.setRequestType(16);
        checkRequest.setCallback(checkUpdateCallback);
        // Either outcome leads on: failure goes straight to proceedAfterUpdateCheck, and success
        // goes through updateHandler; a success carrying a request type other than 16 does
        // nothing.
        checkRequest.send();
    }

    /**
     * Migration takes precedence: when save data needs migrating, startDataUpdate runs even if a
     * backup exists. The restore prompt appears only while the preference is still true (the
     * default) and a backup exists; otherwise a RestoreTask runs without showing progress.
     */
    private void proceedAfterUpdateCheck() {
        boolean needRestore = PreferenceHelper.getBoolean("need_restore_back", true) && GameSettingLoader.hasBackup();

        Logger.ds("是否需要恢复存档  >>>  " + needRestore);

        if (UpdateSaveDataManager.needsMigration()) {
            startDataUpdate();
        } else if (needRestore) {
            showRestoreDialog();
        } else {
            BackgroundExecutor.execute(new RestoreTask(false), new Void[0]);
        }
    }

    /**
     * Restores backup images and game state off the UI thread, reports progress through
     * publishProgress, and then opens the next screen. Progress triples hold real counts, or -1
     * for completion and -2 for an error.
     */
    private class RestoreTask extends AsyncTask<Void, Integer, Void> {
        private final boolean showProgress;

        public RestoreTask(boolean showProgress) {
            // The flag is cleared when the task is built, before it runs, so the restore prompt is
            // not offered on later launches even if this restore does not finish.
            this.showProgress = showProgress;
            //just restore data once!
            PreferenceHelper.putBoolean("need_restore_back", false);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            startTime = System.currentTimeMillis();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Image restore runs first, then game state, music and data, all in this order on the
            // same background thread.
            BackupRestorer.restore(SplashScreenActivity.this, new BackupRestorer.ProgressCallback() {
                @Override
                public void onProgress(int currentImage, int maxImage, int percent) {
                    if (showProgress) {
                        publishProgress(currentImage, maxImage, percent);
                    }
                }

                @Override
                public void onError() {
                    // The error triple is published regardless of showProgress, so the failure
                    // toast also appears during a silent restore.
                    publishProgress(-2, -2, -2);
                }

                @Override
                public void onComplete() {
                    if (showProgress) {
                        publishProgress(-1, -1, -1);
                    }
                }
            });
            GameManager.INSTANCE.restore(showProgress, null, null);

            MusicManager.INSTANCE.init();
            DataLoader.INSTANCE.load();

            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);

            int currentImage = values[0];
            int maxImage = values[1];
            int percent = values[2];

            // Each update rewrites the message and the progress and opens the dialog; a sentinel
            // triple then closes it at once. Example: (3, 10, 30) shows image 3 of 10 at 30
            // percent, while (-1, -1, -1) opens and immediately dismisses it.
            progressDialog.setMessage(StringUtil.getResourceStringAndFormat(R.string.dialog_restoring_backup_detail, new Object[]{currentImage, maxImage}));
            progressDialog.setProgress(percent);
            UIHelper.safeOpenOrDismissDialog(progressDialog, true);
            if (currentImage == -1 || maxImage == -1) {
                UIHelper.safeOpenOrDismissDialog(progressDialog, false);
            }
            // Only a triple that is all -2 counts as the error signal.
            if (currentImage == -2 && maxImage == -2 && percent == -2) {
                UIHelper.safeOpenOrDismissDialog(progressDialog, false);
                if (!toastShown) {
                    ToastUtil.showToastShort(R.string.toast_unzip_pic_failed);
                    BackupRestorer.cleanup();
                    toastShown = true;
                }
            }
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            long finishTime = System.currentTimeMillis();
            long diff = finishTime - startTime;

            // Example: a restore that took 500 ms gives diff 500, so the next screen opens after a
            // further 1500 ms; at 2300 ms it opens at once.
            if (diff >= 2000) {
                openNextActivity();
            } else {
                splashView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        openNextActivity();
                    }
                }, 2000 - diff);
            }
        }
    }

    /**
     * Migrates save data through GameManager.restore. Transform events become handler messages, so
     * the dialog is shown, advanced and dismissed by handler. Either load outcome then initialises
     * music and data on a background thread and opens the next screen. On success, the backup
     * images are restored first, and openNextActivity runs from that restore's error or completion
     * callback.
     */
    private void startDataUpdate() {
        progressDialog.setMessage(StringUtil.getResourceString(R.string.dialog_updating));

        ImageLoader.clearCache();

        GameManager.INSTANCE.restore(true, new UpdateSaveDataManager.TransformCallback() {
            @Override
            public void onStart() {
                handler.sendEmptyMessage(MSG_SHOW_DIALOG);
            }

            @Override
            public void onProgress(int progress) {
                Message msg = Message.obtain();
                msg.what = MSG_PROGRESS;
                // The progress is boxed as an Integer in obj, which handler casts back.
                msg.obj = progress;
                handler.sendMessage(msg);
            }

            @Override
            public void onFinish(boolean isAnythingChanged) {
                Logger.getInstance().info("==w", "trasnform fin  >>>  hasChange  :  " + isAnythingChanged);
                handler.sendEmptyMessage(MSG_DISMISS_DIALOG);
            }
        }, new GameManager.LoadCallback() {
            @Override
            public void onError(String msg) {
                Message errMsg = Message.obtain();
                errMsg.what = MSG_TOAST;
                errMsg.obj = msg;
                handler.sendMessage(errMsg);
                BackgroundExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        MusicManager.INSTANCE.init();
                        DataLoader.INSTANCE.load();
                        openNextActivity();
                    }
                });
            }

            @Override
            public void onLoaded() {
                Logger.getInstance().info("==w", "load success");
                BackgroundExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        MusicManager.INSTANCE.init();
                        DataLoader.INSTANCE.load();

                        BackupRestorer.restore(SplashScreenActivity.this, new BackupRestorer.ProgressCallback() {
                            @Override
                            public void onProgress(int currentImage, int maxImage, int percent) {

                            }

                            @Override
                            public void onError() {
                                openNextActivity();
                            }

                            @Override
                            public void onComplete() {
                                openNextActivity();
                            }
                        });
                    }
                });
            }
        });

    }

    /**
     * Called from RestoreTask, the migration callbacks and their background threads. Both branches
     * finish this activity, so it leaves the back stack.
     */
    public void openNextActivity() {
        if (isFirstTimeStart) {
            openVideoActivity();
        } else {
            openChatActivity();
        }
    }

    /**
     * Both choices run a RestoreTask: confirming restores with visible progress, and cancelling
     * deletes the backup first and then runs a silent task. The dialog cannot be dismissed without
     * choosing a button.
     */
    private void showRestoreDialog() {
        DialogHelper dialogHelper = DialogHelper.create(this,
                StringUtil.getResourceString(R.string.dialog_restore_tips_title),
                StringUtil.getResourceString(R.string.dialog_restore_tips),
                0,
                new MaterialDesignDialogView.DialogClickListener() {
                    @Override
                    public boolean onPositiveClick() {
                        BackgroundExecutor.execute(new RestoreTask(true), new Void[0]);
                        return true;
                    }

                    @Override
                    public boolean onNegativeClick() {
                        GameSettingLoader.clearBackup();
                        BackgroundExecutor.execute(new RestoreTask(false), new Void[0]);
                        return true;
                    }
                }).setPositiveText(StringUtil.getResourceString(R.string.action_ok)).setNegativeText(StringUtil.getResourceString(R.string.action_cancel));
        dialogHelper.setCancelable(false);
        dialogHelper.show();
    }

    private void findViews() {
        splashView = (ImageView) findViewById(R.id.iv_screen);
    }

    /**
     * Lists the supported portrait sizes, lets ToolUtil order them against the screen, and shows
     * the drawable of the first entry, with black passed for the three colour arguments. The list
     * must not be empty because get(0) is read from the sorted result.
     */
    private void loadSplashImage() {
        List<SplashImage> images = new ArrayList<SplashImage>();
        //以下为目前已支持的分辨率
        images.add(new SplashImage(320, 480, R.drawable.screen_320x480));
        images.add(new SplashImage(640, 960, R.drawable.screen_640x960));
        images.add(new SplashImage(640, 1136, R.drawable.screen_640x1136));
        images.add(new SplashImage(750, 1334, R.drawable.screen_750x1334));
        images.add(new SplashImage(1242, 2208, R.drawable.screen_1242x2208));
        images.add(new SplashImage(1536, 2048, R.drawable.screen_1536x2048));
        List<SplashImage> sortedImages = ToolUtil.sortImageByScreen(images);

        @SuppressWarnings("unused")
        int imageWidth = sortedImages.get(0).getImageWidth();
        @SuppressWarnings("unused")
        int imageHeight = sortedImages.get(0).getImageHeight();
        int imageResourceId = sortedImages.get(0).getImageResourceId();

        ImageLoader.getInstance().display(imageResourceId, splashView, false, R.color.black, R.color.black, R.color.black);
    }

    private void openChatActivity() {
        ActivityLauncher.startToChatActivity(this);
        finish();
    }

    private void openVideoActivity() {
        ActivityLauncher.startToVideoActivity(this, 0);
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Hands the result, together with this activity, to StoragePermissionHelper.
        StoragePermissionHelper.onPermissionResult(this, requestCode, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Receives messages from the migration callbacks and touches the dialog only when it exists; a
     * null message or an unknown what returns false.
     */
    private WeakHandler handler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg == null) {
                return false;
            }
            switch (msg.what) {
                case MSG_SHOW_DIALOG:
                    if (progressDialog != null) progressDialog.show();
                    return true;
                case MSG_PROGRESS:
                    if (progressDialog != null) {
                        // The cast requires obj to be an Integer, as onProgress sets it; any other
                        // type throws ClassCastException.
                        int p = (Integer) msg.obj;
                        progressDialog.setProgress(p);
                    }
                    return true;
                case MSG_DISMISS_DIALOG:
                    if (progressDialog != null) progressDialog.dismiss();
                    return true;
                case MSG_TOAST:
                    ToastUtil.showToastShort((String) msg.obj);
                    return true;
            }
            return false;
        }
    });

    /**
     * Created in a field initializer, so it binds to the looper of the thread that constructs the
     * activity; it parses the update reply.
     */
    private Handler updateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    String jsonStr = (String) msg.obj;
                    try {
                        int code = VersionUtil.getAppVersionCode();
                        Logger.ds(">> checkUpdate: 当前的版本: " + code);
                        JSONObject j = new JSONObject(jsonStr);
                        // The reply must contain code; when that is newer, force_update, url,
                        // version and desc are needed too. A missing key throws JSONException,
                        // which is handled below as if there were no update. Example: installed 5
                        // and server 6 shows the prompt; server 5 proceeds.
                        int serverVersion = j.getInt("code");
                        Logger.d(">> handleMessage: 服务器版本: " + serverVersion);
                        if (serverVersion > code) {
                            Logger.d("onSuccess: 有更新");
                            forceUpdate = j.getBoolean("force_update");
                            updateUrl = j.getString("url");
                            updateVersion = j.getString("version");
                            updateDesc = j.getString("desc");
                            // A placeholder description from the server is replaced with built-in
                            // text.
                            if(updateDesc.equals("Test desc")){
                                Logger.d("handleMessage: 使用默认描述");
                                updateDesc = "快来更新人家啦~\\(≧▽≦)/~";
                            }
                            showUpdatePrompt();
                        } else {
                            Logger.d("onSuccess: 没有更新");
                            proceedAfterUpdateCheck();
                        }
                    } catch (JSONException e) {
                        Logger.d("handleMessage: error: " + e.getMessage());
                        e.printStackTrace();
                        proceedAfterUpdateCheck();
                    }
                    break;
            }
        }
    };

    private HttpCallback checkUpdateCallback = new HttpCallback() {
        @Override
        public void onStart(HttpResponse response) {
            //no-op
        }

        @Override
        public void onSuccess(HttpResponse response) {
            int type = response.getRequestType();
            switch (type) {
                case 16:
                    String jsonStr = response.getContent();
                    // Posting the content to updateHandler moves parsing and the prompt onto that
                    // handler's thread.
                    Message m = updateHandler.obtainMessage();
                    m.what = 0;
                    m.obj = jsonStr;
                    updateHandler.sendMessage(m);
                    break;
            }
        }

        @Override
        public void onFailure(HttpResponse response) {
            Logger.d("onFailure: " + response.getErrorMessage());

            proceedAfterUpdateCheck();
        }
    };

    /**
     * Opens DialogActivityHelper as a separate activity, with its extras packed in a Bundle under
     * the key bundle. The title gets the version appended in parentheses; version 1.2 gives the
     * title text followed by "( 1.2 )".
     */
    private void showUpdatePrompt() {
        Intent intent = new Intent(this, DialogActivityHelper.class);
        Bundle bundle = new Bundle();
        String title = getString(R.string.app_update_title) + "( " + updateVersion + " )";
        bundle.putString("type", "update");
        bundle.putString("title", title);
        bundle.putString("version", updateVersion);
        bundle.putString("content", updateDesc);
        intent.putExtra("bundle", bundle);
        startActivity(intent);
        UIHelper.overridePendingTransitionWithAlpha(this);
    }

    /**
     * Starts the APK download with the stored url and version. An optional update lets startup
     * continue during the download, while a forced one shows a waiting toast and stays on this
     * screen.
     */
    void onStoragePermissionGranted() {
        Logger.d("checkUpdate: 申请存储权限...");
        APKDownLoadService.startDownload(this, updateUrl, "异次元通讯", updateVersion);
        if (!forceUpdate) {
            proceedAfterUpdateCheck();
        } else {
            ToastUtil.showToastShort("请等待安装新的版本^_^");
        }
    }

    /**
     * Explains why storage permission is needed; confirming calls callback.a(), declining calls
     * callback.b(), and the dialog cannot be dismissed otherwise.
     */
    void showStoragePermissionRationale(final b.a.a_2 callback) {
        new AlertDialog.Builder(this)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        callback.a();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        callback.b();
                    }
                })
                .setCancelable(false)
                .setMessage("更新需要存储权限，请授予我们存储权限^_^")
                .show();
    }

    /**
     * A denial shows a toast, then finishes the activity after 1.5 seconds from a background
     * thread.
     */
    void onStoragePermissionDenied() {
        ToastUtil.showToastShort("拒绝存储权限将不能进行更新");
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                SystemClock.sleep(1500);
                finish();
            }
        });
    }

    /**
     * Both buttons close the app after 1.5 seconds; confirming first opens the app's detail
     * settings screen, so the permission can be enabled before the next launch.
     */
    void showStoragePermissionSettingsDialog() {
        new AlertDialog.Builder(this)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent intent = ToolUtil.getAppDetailSettingIntent(SplashScreenActivity.this);
                        startActivity(intent);
                        dialog.cancel();
                        ToastUtil.showToastShort("设置存储权限后^_^\n重新进入游戏即可更新~");
                        BackgroundExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                SystemClock.sleep(1500);
                                finish();
                            }
                        });
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        ToastUtil.showToastShort("拒绝存储权限将不能进行更新");
                        BackgroundExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                SystemClock.sleep(1500);
                                finish();
                            }
                        });
                    }
                })
                .setCancelable(false)
                .setMessage("您已经禁止了存储权限,是否现在去设置里开启")
                .show();
    }
}
