package com.branetix.library.pay.core;

import android.app.Activity;

/**
 * One payment asked for: the screen that pays and the callback of its outcome. PayManager.register
 * turns it into a PayTask.
 */
public class PayRequest {
    private final Activity activity;
    private final PayCallback callback;

    public PayRequest(Activity activity, PayCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public PayTask createTask() {
        return new PayTask(this);
    }
}
