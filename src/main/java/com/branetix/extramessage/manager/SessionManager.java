/*
 * Asks the server whether the logged-in player's token is still valid. If the answer is an
 * explicit false, it posts CallTokenInvalidedEvent on the default EventBus. Only the most recent
 * check counts: each new check replaces pendingCheck, and release() clears it. A response whose
 * request no longer matches pendingCheck is then dropped.
 */
package com.branetix.extramessage.manager;

import com.branetix.extramessage.busevents.CallTokenInvalidedEvent;
import com.branetix.extramessage.http.HttpCallback;
import com.branetix.extramessage.http.HttpResponse;
import com.branetix.extramessage.network.LoginStatusRequest;
import com.branetix.extramessage.util.Logger;

import org.greenrobot.eventbus.EventBus;

/**
 * 登录会话：回到应用时向服务器确认本机的登录令牌是否仍有效（账号可能已在别的设备登录），
 * 失效时发出 CallTokenInvalidedEvent，由 CheckDeviceService 弹出重新登录的对话框
 */
public enum SessionManager {
    INSTANCE;

    /** 正在进行的检查；release 后其结果作废 */
    private LoginStatusRequest pendingCheck;

    public void checkMultiDeviceLogin() {
        // Guests never hit the server, and pendingCheck is left as it was.
        if (!GameManager.INSTANCE.getUserInfo().hasLogin()) {
            return;
        }
        final LoginStatusRequest request = new LoginStatusRequest();
        // Recorded before execute, so a reply can always compare itself with the newest request.
        pendingCheck = request;
        request.setCallback(new HttpCallback.SimpleCallback() {
            @Override
            public void onFailure(HttpResponse response) {
                // 网络不通时不判定为失效
                Logger.d("checkMultiDeviceLogin: 检查失败");
            }

            @Override
            public void onSuccess(HttpResponse response) {
                // An older check, superseded by a newer one or by release(), is dropped here by
                // identity comparison.
                if (pendingCheck != request) {
                    return;
                }
                pendingCheck = null;
                // Only an explicit Boolean false posts the event; true, null or any other data
                // leaves the session alone.
                if (Boolean.FALSE.equals(response.getData())) {
                    EventBus.getDefault().post(new CallTokenInvalidedEvent());
                }
            }
        });
        request.execute();
    }

    /** 丢弃尚未返回的检查结果 */
    public void release() {
        pendingCheck = null;
    }
}
