package com.branetix.library.pay.core;

import android.app.Activity;

/**
 * One payment asked for: the screen that pays and the callback of its outcome. PayManager.register
 * turns it into a PayTask.
 */
public class PayRequest {
    public PayRequest(Activity activity, PayCallback callback) {
    }

    public PayTask createTask() {
        return new PayTask(this);
    }
}
