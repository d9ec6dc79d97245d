package com.tencent.b.a.a;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.tencent.b.a.b.b.PayApi;

/**
 * Stand-in for the QQ wallet open SDK (not served): IOpenApi. Billing is not rebuilt and no
 * wallet app is asked: execApi answers at once, as the wallet would, with an intent on the
 * payment's callback scheme to this app, and that answer is "not paid".
 * Test-only switch: test code alone may set {@link #paidForTests} to true; the answer is then
 * "paid". Nothing outside src/test sets it.
 */
public class a_2 {
    /** Set by tests only. */
    public static volatile boolean paidForTests;

    private static final String EXTRA_SERIAL = "qwallet_serial_number";
    private static final String EXTRA_RET_CODE = "qwallet_ret_code";
    private static final String EXTRA_RET_MSG = "qwallet_ret_msg";

    private final Context context;
    private final String appId;

    a_2(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    /** Asks the wallet to pay; its answer comes back on api.callbackScheme. */
    public boolean execApi(PayApi api) {
        Intent answer = new Intent(Intent.ACTION_VIEW, Uri.parse(api.callbackScheme + "://pay"));
        answer.setPackage(context.getPackageName());
        answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        answer.putExtra(EXTRA_SERIAL, api.serialNumber);
        answer.putExtra(EXTRA_RET_CODE, paidForTests ? 0 : -1);
        answer.putExtra(EXTRA_RET_MSG, paidForTests ? "" : "QQ钱包支付未完成");
        context.startActivity(answer);
        return true;
    }

    /**
     * handleIntent: reads the wallet's answer out of an intent on this app id's scheme
     * ("qwallet" + appId) and tells the listener; any other intent is answered with null.
     */
    public boolean a(Intent intent, b_2 listener) {
        if (intent == null || !("qwallet" + appId).equals(intent.getScheme())
                || !intent.hasExtra(EXTRA_SERIAL)) {
            listener.a(null);
            return false;
        }
        com.tencent.b.a.b.b.b_2 response = new com.tencent.b.a.b.b.b_2();
        response.serialNumber = intent.getStringExtra(EXTRA_SERIAL);
        response.retCode = intent.getIntExtra(EXTRA_RET_CODE, -1);
        response.retMsg = intent.getStringExtra(EXTRA_RET_MSG);
        listener.a(response);
        return true;
    }
}
