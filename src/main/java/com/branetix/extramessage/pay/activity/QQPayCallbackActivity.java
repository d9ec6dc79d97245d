/*
 * Receives the QQ pay flow's response and forwards it to the rest of the app over EventBus.
 * onCreate passes the launching intent to qqApi.a, with this activity as its b_2 callback, and the
 * result arrives in a(). A recognised pay response is posted as a QQPayResultEvent, any other
 * response shows a toast, and both of those cases then finish the activity.
 */
package com.branetix.extramessage.pay.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.branetix.extramessage.busevents.QQPayResultEvent;
import com.branetix.extramessage.util.Logger;
import com.branetix.extramessage.util.ToastUtil;
import com.tencent.b.a.a.a_2;
import com.tencent.b.a.a.b_2;
import com.tencent.b.a.a.c;

import org.greenrobot.eventbus.EventBus;

public class QQPayCallbackActivity extends AppCompatActivity implements b_2 {
    private a_2 qqApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        qqApi = c.a(this, "YOUR_QQ_APP_ID");
        qqApi.a(getIntent(), this);
    }

    @Override
    public void a(com.tencent.b.a.b.a.b_2 resp) {
        // A null response is only logged, and this branch does not call finish().
        if (resp == null) {
            Logger.d("onOpenResponse: 不能识别的intent");
        } else {
            if (resp instanceof com.tencent.b.a.b.b.b_2) {
                com.tencent.b.a.b.b.b_2 payResp = (com.tencent.b.a.b.b.b_2) resp;
                EventBus.getDefault().post(new QQPayResultEvent(payResp));
            } else {
                ToastUtil.showToastShort("不能识别的响应");
            }
            finish();
        }
    }
}
