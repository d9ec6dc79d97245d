package com.branetix.extramessage.manager;

import android.content.Context;

import com.xindong.tyrantdb.TyrantdbGameTracker;

/**
 * Reports the old generation's payments to analytics; it needs the app's context first.
 */
public enum PaymentReporter {
    INSTANCE;

    public void init(Context context) {
    }

    /**
     * 上报一笔付费：订单号、商品、金额（分）、币种、虚拟币数量、支付方式（交给 TapDB）
     */
    public void reportPayment(String orderId, String product, int amount, String currency,
                              int virtualCurrencyAmount, String payment) {
        TyrantdbGameTracker.onChargeSuccess(orderId, product, amount, currency, virtualCurrencyAmount, payment);
    }
}
