package com.branetix.extramessage.widget.popup;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.branetix.extramessage.R;
import com.branetix.extramessage.util.StringUtil;

import razerdp.basepopup.BasePopupWindow;

/**
 * 礼品码兑换结果: what the exchange gave (the server's result text) or why it failed, closed with
 * the OK button. A result of "false" is a failure.
 */
public class ResultPopup extends BasePopupWindow implements View.OnClickListener {
    private TextView resultText = (TextView) c(R.id.tv_result);

    public ResultPopup(Activity context) {
        super(context);
        a(this, c(R.id.btn_ok));
    }

    @Override
    protected Animation a() {
        return r();
    }

    @Override
    public View b() {
        return null;
    }

    @Override
    public View c() {
        return b(R.layout.popup_result);
    }

    @Override
    public View d() {
        return c(R.id.popup_container);
    }

    public void showResult(String result) {
        if (TextUtils.equals(result, "false")) {
            showFailure(StringUtil.getResourceString(R.string.gift_code_exchange_failed));
        } else {
            resultText.setText(StringUtil.getResourceStringAndFormat(R.string.exchange_success, result));
            e();
        }
    }

    /**
     * An empty message shows the general failure text.
     */
    public void showFailure(String message) {
        resultText.setText(TextUtils.isEmpty(message) ? StringUtil.getResourceString(R.string.gift_code_exchange_failed) : message);
        e();
    }

    @Override
    public void onClick(View v) {
        j();
    }
}
