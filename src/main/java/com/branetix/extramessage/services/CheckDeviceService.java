/*
 * Waits on the default EventBus for a token-invalidated event, then clears the login state and
 * shows a non-cancelable system-alert dialog. The dialog is built once on the first start, so it
 * exists before any event arrives. A background task sends message 0 to a main-thread Handler, and
 * that handler is what shows the dialog. Either dialog button posts logout and clear-data events,
 * and the positive button also asks for the login screen.
 */
package com.branetix.extramessage.services;

import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.WindowManager;

import com.branetix.extramessage.R;
import com.branetix.extramessage.busevents.CallLoginOutEvent;
import com.branetix.extramessage.busevents.CallToClearDatasEvent;
import com.branetix.extramessage.busevents.CallToShowLoginEvent;
import com.branetix.extramessage.busevents.CallTokenInvalidedEvent;
import com.branetix.extramessage.helper.DialogHelper;
import com.branetix.extramessage.manager.BackgroundExecutor;
import com.branetix.extramessage.manager.LoginStateManager;
import com.branetix.extramessage.util.Logger;
import com.branetix.extramessage.util.StringUtil;
import com.branetix.extramessage.widget.MaterialDesignDialogView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CheckDeviceService extends Service {
    private Dialog invalidTokenDialog;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // onStartCommand runs on every startService call, and EventBus throws if the same
        // subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        createInvalidTokenDialog();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        // Removing queued messages stops the handler from showing the dialog after the service is
        // gone. Dismissing the dialog keeps its window from leaking.
        EventBus.getDefault().unregister(this);
        handler.removeCallbacksAndMessages(null);
        if (invalidTokenDialog != null && invalidTokenDialog.isShowing()) {
            invalidTokenDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * 退出登录弹窗
     */
    private void createInvalidTokenDialog() {
        // The null check makes repeated starts reuse the one dialog.
        if (invalidTokenDialog == null) {
            invalidTokenDialog = DialogHelper.createDialog(this,
                    StringUtil.getResourceString(R.string.dialog_invalided_token_title),
                    StringUtil.getResourceString(R.string.dialog_invalided_token_content),
                    0,
                    new MaterialDesignDialogView.DialogClickListener() {
                        @Override
                        public boolean onPositiveClick() {
                            // The positive button posts three events: logout, show login, then
                            // clear data.
                            EventBus.getDefault().post(new CallLoginOutEvent());
                            EventBus.getDefault().post(new CallToShowLoginEvent());
                            EventBus.getDefault().post(new CallToClearDatasEvent());
                            return true;
                        }

                        @Override
                        public boolean onNegativeClick() {
                            // The negative button posts only logout and clear data, so the login
                            // screen is not requested.
                            EventBus.getDefault().post(new CallLoginOutEvent());
                            EventBus.getDefault().post(new CallToClearDatasEvent());
                            return true;
                        }
                    }).setPositiveText("重新登录");

            // A dialog that cannot be cancelled forces the user to choose one of the buttons.
            invalidTokenDialog.setCancelable(false);
            // With a service context there is no activity window to attach to. The system-alert
            // type lets the dialog draw over other apps, and this needs the overlay permission.
            invalidTokenDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
    }


    /**
     * MAIN delivery runs clearLoginState on the main thread, before the background hop.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CallTokenInvalidedEvent event) {
        Logger.d("onEventMainThread: 收到CallTokenInvalidedEvent了");
        LoginStateManager.INSTANCE.clearLoginState();
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                handler.sendEmptyMessage(0);
            }
        });
    }

    /**
     * The field is set while the service is constructed on the main thread, so the no-argument
     * Handler binds to the main looper and handleMessage runs there.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // The isShowing check keeps a second invalid-token event from showing the
                    // dialog again while it is open.
                    if (invalidTokenDialog != null && !invalidTokenDialog.isShowing()) {
                        Logger.d("run: 去显示吧");
                        invalidTokenDialog.show();
                    }
                    break;
            }
        }
    };


}
