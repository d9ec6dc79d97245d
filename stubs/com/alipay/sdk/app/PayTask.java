package com.alipay.sdk.app;

import android.app.Activity;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for the Alipay SDK's PayTask (not served). Billing is not rebuilt: every payment
 * answers "cancelled by the user" (resultStatus 6001) and nothing is charged.
 * Test-only switch: test code alone may set {@link #paidForTests} to true; pay then tells the
 * merchant's server of the payment at the order's notify_url, as Alipay's notice does, and
 * answers 9000 (paid). Nothing outside src/test sets it.
 */
public class PayTask {
    /** Set by tests only. */
    public static volatile boolean paidForTests;

    public PayTask(Activity activity) {
    }

    /** Blocking, like the SDK: call it off the main thread. */
    public String pay(String orderInfo, boolean showLoading) {
        if (paidForTests) {
            notifyMerchant(orderInfo);
            return "resultStatus={9000};memo={};result={" + orderInfo + "}";
        }
        return "resultStatus={6001};memo={cancelled};result={}";
    }

    /** Alipay's notice of a paid order: out_trade_no, total_amount and trade_status, posted as a form to notify_url. */
    private static void notifyMerchant(String orderInfo) {
        String url = null;
        FormBody.Builder notice = new FormBody.Builder().add("trade_status", "TRADE_SUCCESS");
        for (String field : orderInfo.split("&")) {
            String[] pair = field.split("=", 2);
            if (pair.length < 2) continue;
            if (pair[0].equals("notify_url")) url = pair[1];
            if (pair[0].equals("out_trade_no") || pair[0].equals("total_amount")) notice.add(pair[0], pair[1]);
        }
        if (url == null) return;
        try (Response ignored = new OkHttpClient().newCall(new Request.Builder().url(url).post(notice.build()).build()).execute()) {
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
