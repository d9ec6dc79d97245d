package com.branetix.library.pay.handler;

import android.app.Activity;

import com.branetix.library.pay.core.PayCallback;
import com.branetix.library.pay.core.PayManager;
import com.branetix.library.pay.core.PayRequest;
import com.branetix.library.pay.core.PayTask;

/**
 * Pays an order string with Alipay. The SDK call blocks, so it runs on a worker thread; its
 * answer reaches the callback on the calling (main) thread through ResultHandler.
 */
public class AliPayer {

    public void pay(final Activity activity, PayCallback callback, final String orderInfo) {
        PayTask task = PayManager.register(new PayRequest(activity, callback));
        final ResultHandler handler = new ResultHandler(callback, task);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = new com.alipay.sdk.app.PayTask(activity).pay(orderInfo, true);
                handler.sendMessage(handler.obtainMessage(1, result));
            }
        }, "alipay").start();
    }
}
