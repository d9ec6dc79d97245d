package com.branetix.extramessage.manager;

import android.content.Context;

/**
 * Reports the old generation's payments to analytics; it needs the app's context first.
 */
public enum PaymentReporter {
    INSTANCE;

    public void init(Context context) {
    }
}
