/*
 * Handles a payment result message: it parses the result text with AlipayResultParser into a
 * PayResult, reports it once to the PayCallback, then releases the task from PayManager. The task
 * is held only weakly, so this handler does not keep it alive.
 */
package com.branetix.library.pay.handler;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.branetix.library.pay.core.PayCallback;
import com.branetix.library.pay.core.PayManager;
import com.branetix.library.pay.core.PayResult;
import com.branetix.library.pay.core.PayTask;

import java.lang.ref.WeakReference;

final class ResultHandler extends Handler {
    private PayCallback listener;
    private WeakReference<PayTask> activityRef;

    ResultHandler(PayCallback listener, PayTask payTask) {
        this.listener = listener;
        activityRef = new WeakReference<>(payTask);
    }

    /**
     * Null on either side counts as not equal, so a missing status falls through to onFailure.
     */
    private boolean statusEquals(String status, String targetStatus) {
        return status != null && targetStatus != null && status.equals(targetStatus);
    }

    /**
     * Once cleared, a later message skips every callback and only releases the task.
     */
    void clearListener() {
        this.listener = null;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // Only what 1 is handled; other messages are ignored.
            case 1: {
                //处理由支付宝返回的信息
                PayResult payResult = new PayResult();
                AlipayResultParser resultParser = new AlipayResultParser(msg.obj.toString());
                String payStatus = resultParser.getStatus();
                payResult.channel = "alipay";
                payResult.memo = resultParser.getMemo();
                payResult.status = payStatus;
                payResult.result = resultParser.getResult();

                Log.e("TAG", "handleMessage:payStatus: " + payStatus);
                Log.e("TAG", "handleMessage: " + msg.obj.toString());
                if (listener == null) {
                    PayTask payTask = activityRef.get();
                    if (payTask != null) {
                        PayManager.release(payTask);
                    }
                    return;
                }
                // Status "9000" goes to onSuccess, "6001" to onCancel, and anything else,
                // including null, to onFailure.
                if (statusEquals(payStatus, "9000")) {
                    listener.onSuccess(payResult);
                } else if (statusEquals(payStatus, "6001")) {
                    listener.onCancel(payResult);
                } else {
                    listener.onFailure(payResult);
                }
                // Cleared before release so a repeated message cannot report the same payment
                // twice.
                listener = null;
                PayTask payTask = activityRef.get();
                if (payTask != null) {
                    PayManager.release(payTask);
                }
                break;
            }
            default:
                break;
        }
    }
}
