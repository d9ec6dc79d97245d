package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for the Alipay SDK's PayTask (not served). Billing is not rebuilt: every payment
 * answers "cancelled by the user" (resultStatus 6001) and nothing is charged.
 * Test-only switch: test code alone may set {@link #paidForTests} to true; pay then answers
 * 9000 (paid). Nothing outside src/test sets it.
 */
public class PayTask {
    /** Set by tests only. */
    public static volatile boolean paidForTests;

    public PayTask(Activity activity) {
    }

    /** Blocking, like the SDK: call it off the main thread. */
    public String pay(String orderInfo, boolean showLoading) {
        if (paidForTests) {
            return "resultStatus={9000};memo={};result={" + orderInfo + "}";
        }
        return "resultStatus={6001};memo={cancelled};result={}";
    }
}
