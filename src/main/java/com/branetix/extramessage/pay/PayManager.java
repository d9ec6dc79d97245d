/*
 * Runs one purchase at a time through a single enum instance. pay stores the channel, product,
 * callback and a new order id in shared fields, then hands off to the chosen channel. Results
 * return through channelCallback for the WeChat and Alipay payers, or through the EventBus handler
 * for QQ Wallet. Both paths end in finishPay, which clears the callback so each pay call's result
 * reaches its callback at most once. init must have registered the instance before a QQ Wallet
 * result arrives, or that result goes unseen.
 */
package com.branetix.extramessage.pay;

import android.app.Activity;
import android.text.TextUtils;

import com.branetix.extramessage.R;
import com.branetix.extramessage.busevents.QQPayResultEvent;
import com.branetix.extramessage.db.DatabaseController;
import com.branetix.extramessage.db.table.AlipayNonCompeleteTable;
import com.branetix.extramessage.db.table.QQpayNonCompeleteTable;
import com.branetix.extramessage.util.StringUtil;
import com.branetix.library.pay.core.PayResult;
import com.branetix.library.pay.handler.AliPayer;
import com.branetix.library.pay.wxpay.WXPayData;
import com.branetix.library.pay.wxpay.WeChatPayer;
import com.tencent.b.a.a.c;
import com.tencent.b.a.b.b.PayApi;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 购买章节的支付：用选中的渠道（64微信，68支付宝，76QQ钱包）支付一个商品，结果交给 PayCallback（主线程）。
 * 微信和支付宝交给 library 的 WeChatPayer / AliPayer；QQ钱包交给它的 open SDK，它的回答经
 * QQPayCallbackActivity 以 QQPayResultEvent 回来。付款成功后，订单先记进该渠道的未完成交易表，
 * 回调入账之后再删掉。订单号由商品号和时间生成。一次只有一笔支付在进行。
 */
public enum PayManager {
    /**
     * The only instance; its fields hold the state of the payment in progress.
     */
    INSTANCE;

    private static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";

    public interface PayCallback {
        void onPaySuccess(String orderId);

        void onPayFail(String msg);
    }

    /**
     * State of the current payment: each pay call overwrites it, and it is read when that
     * payment's result arrives. callback is set to null once the result has been handed over.
     */
    private int payType;
    private String orderId;
    private String productId;
    private PayCallback callback;

    /**
     * 监听QQ钱包的支付结果（启动页调用）
     */
    public void init() {
        // The check stops a repeated init from registering twice, which EventBus refuses with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void pay(Activity activity, int payType, String productId, PayCallback callback) {
        this.payType = payType;
        this.productId = productId;
        this.callback = callback;
        // Example: product "p1" paid at clock value 1234 ms gives order id "p1_1234".
        this.orderId = productId + "_" + System.currentTimeMillis();
        // A payType other than 64, 68 or 76 matches no case, so nothing starts and the callback is
        // never called.
        switch (payType) {
            case 64: {
                // 旧版没有向服务器下单的请求，预支付id、商户号和签名都空着
                WXPayData order = new WXPayData();
                order.appId = WECHAT_APP_ID;
                // The order id doubles as the nonce string.
                order.nonceStr = orderId;
                order.packageValue = "Sign=WXPay";
                // The clock is in milliseconds and is cut to seconds here, so 1234567 gives
                // "1234".
                order.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
                new WeChatPayer(WECHAT_APP_ID).pay(activity, channelCallback, order);
            }
            break;
            case 68:
                // Alipay gets the order as a query string, e.g. order "p1_1234" for product "p1"
                // gives "out_trade_no=p1_1234&product_id=p1".
                new AliPayer().pay(activity, channelCallback,
                        "out_trade_no=" + orderId + "&product_id=" + productId);
                break;
            case 76: {
                PayApi api = new PayApi();
                api.appId = QQ_APP_ID;
                // onEventMainThread compares the returned serial number against orderId, so this
                // must be the current order id.
                api.serialNumber = orderId;
                api.callbackScheme = "qwallet" + QQ_APP_ID;
                c.a(activity, QQ_APP_ID).execApi(api);
            }
            break;
        }
    }

    @Subscribe
    public void onEventMainThread(QQPayResultEvent event) {
        com.tencent.b.a.b.b.b_2 response = event.getPayResponse();
        // Events that arrive while another channel is active, or that carry an older order's
        // serial number, are ignored.
        if (payType == 76 && TextUtils.equals(response.serialNumber, orderId)) {
            // An empty return message falls back to the generic pay_fail text.
            finishPay(response.isSuccess(), TextUtils.isEmpty(response.retMsg) ? StringUtil.getResourceString(R.string.pay_fail) : response.retMsg);
        }
    }

    /**
     * Shared listener for the WeChat and Alipay payers. Every outcome ends in finishPay; a cancel
     * and a missing app are both reported as failures, each with its own text.
     */
    private final com.branetix.library.pay.core.PayCallback channelCallback =
            new com.branetix.library.pay.core.PayCallback() {
                @Override
                public void onPaySuccess(PayResult result) {
                    finishPay(true, null);
                }

                @Override
                public void onPayFail(PayResult result) {
                    finishPay(false, TextUtils.isEmpty(result.memo) ? StringUtil.getResourceString(R.string.pay_fail) : result.memo);
                }

                @Override
                public void onPayCancel(PayResult result) {
                    finishPay(false, StringUtil.getResourceString(R.string.pay_cancel));
                }

                @Override
                public void onAppNotInstalled(String channel) {
                    finishPay(false, StringUtil.getResourceString(R.string.not_install_wechat));
                }
            };

    /**
     * 一笔支付的结果只交给它自己的回调一次
     */
    private void finishPay(boolean paid, String msg) {
        // Reading the callback and clearing the field before anything else means any later result
        // for the same payment finds null and returns.
        PayCallback payCallback = callback;
        callback = null;
        if (payCallback == null) {
            return;
        }
        // A failure only calls onPayFail; the database is not touched.
        if (!paid) {
            payCallback.onPayFail(msg);
            return;
        }
        // 微信的支付结果回到微信自己的回调页面（本程序里没有），所以只有支付宝和QQ钱包会走到这里
        DatabaseController db = DatabaseController.getInstance();
        // The order is written to its channel's incomplete table before onPaySuccess and deleted
        // after it, so if onPaySuccess throws, the delete is never reached and the row remains.
        switch (payType) {
            case 68:
                db.addOrUpdateAlipayNonCompelete(new AlipayNonCompeleteTable(orderId, productId));
                payCallback.onPaySuccess(orderId);
                db.deleteAlipayNonCompelete(orderId);
                break;
            case 76:
                db.addOrUpdateQQpayNonCompelete(new QQpayNonCompeleteTable(orderId, productId));
                payCallback.onPaySuccess(orderId);
                db.deleteQQpayNonCompelete(orderId);
                break;
        }
    }
}
