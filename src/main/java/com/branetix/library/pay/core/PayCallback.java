package com.branetix.library.pay.core;

/**
 * Outcome of one payment. The payers report onSuccess/onFailure/onCancel, which hand on to the
 * onPay* methods the caller implements; onAppNotInstalled names a channel whose app is missing.
 */
public abstract class PayCallback {

    public void onSuccess(PayResult result) {
        onPaySuccess(result);
    }

    public void onFailure(PayResult result) {
        onPayFail(result);
    }

    public void onCancel(PayResult result) {
        onPayCancel(result);
    }

    public abstract void onPaySuccess(PayResult result);

    public abstract void onPayFail(PayResult result);

    public abstract void onPayCancel(PayResult result);

    public abstract void onAppNotInstalled(String channel);
}
