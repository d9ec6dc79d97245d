/*
 * Lets a user redeem a gift code typed in or pasted from the clipboard. initTitleBar binds the
 * views and wires three listeners: a long press on the input replaces its text with the clipboard
 * text, the exchange button calls exchangeCode, and the rule button opens the rule screen.
 * exchangeCode sends the trimmed code with enqueue. Its callbacks swap the exchange button for a
 * loading view while the request runs and report the outcome through one ResultPopup created
 * during setup.
 */
package com.branetix.extramessage.gift;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.branetix.extramessage.R;
import com.branetix.extramessage.http.HttpRequest;
import com.branetix.extramessage.http.HttpResponse;
import com.branetix.extramessage.base.BaseActivity;
import com.branetix.extramessage.define.PreferenceHelper;
import com.branetix.extramessage.network.GiftCodeExchangeRequest;
import com.branetix.extramessage.util.ActivityLauncher;
import com.branetix.extramessage.util.Logger;
import com.branetix.extramessage.util.StringUtil;
import com.branetix.extramessage.util.ToastUtil;
import com.branetix.extramessage.util.ToolUtil;
import com.branetix.extramessage.widget.LoadingView;
import com.branetix.extramessage.widget.popup.ResultPopup;

/**
 * Description:   礼品码兑换界面
 */
public class GiftCodeExchangeActivity extends BaseActivity {
    private ImageView backgroundView;

    private EditText codeInput;

    private LoadingView loadingView;

    private TextView ruleView;

    private TextView exchangeView;

    /**
     * Created once in initTitleBar and reused for every success or failure message.
     */
    private ResultPopup resultPopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift_exchange_code);
        initTitleBar();
    }

    private void initTitleBar() {
        setTitleText(StringUtil.getResourceString(R.string.gift_code_exchange_title));
        setTitleMode(Gravity.CENTER);

        resultPopup = new ResultPopup(this);

        backgroundView = (ImageView) findViewById(R.id.iv_background);
        codeInput = (EditText) findViewById(R.id.ed_input);
        loadingView = (LoadingView) findViewById(R.id.loading);
        ruleView = (TextView) findViewById(R.id.tv_ticket_rule);
        exchangeView = (TextView) findViewById(R.id.tv_exchange_code);

        setAvatarImage(backgroundView);
        codeInput.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // This replaces the current input rather than appending to it, and returning true
                // consumes the long press.
                codeInput.setText(ToolUtil.getClipboardText(GiftCodeExchangeActivity.this));
                return true;
            }
        });
        exchangeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exchangeCode();
            }
        });
        ruleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityLauncher.startToGiftCodeRuleActivity(GiftCodeExchangeActivity.this);
            }
        });
    }

    private void exchangeCode() {
        // Whitespace around a pasted code is trimmed; if nothing is left, a toast is shown and no
        // request is sent.
        String code = codeInput.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtil.showToastShort(R.string.action_input_code);
        } else {
            GiftCodeExchangeRequest request = new GiftCodeExchangeRequest(code);
            request.setCallback(new HttpRequest.HttpCallback() {
                @Override
                public void onStart(HttpResponse response) {
                    Logger.d("response开始兑换: " + response.getRawContent());
                    showLoading();
                }

                @Override
                public void onFailure(HttpResponse response) {
                    Logger.d("response兑换失败: " + response.getRawContent());
                    hideLoading();
                    // A failed request shows the response's own error message.
                    resultPopup.showFailure(response.getErrorMessage());
                }

                @Override
                public void onStop(HttpResponse response) {
                    Logger.d("response停止兑换: " + response.getRawContent());
                    hideLoading();
                }

                @Override
                public void onSuccess(HttpResponse response) {
                    Logger.ds("兑换码兑换-请求成功信息: " + response.getRawContent());
                    hideLoading();
                    try {
                        // The data is expected to be a String; any exception here, such as a
                        // failed cast or a null result, ends in the catch below with a generic
                        // failure message.
                        String result = (String) response.getData();
                        Logger.ds("result: " + result);
                        // 判断兑换结果是否为false
                        if (result.equals("false")) {
                            if (StringUtil.noEmpty(response.getErrorMessage())) {
                                // 结果为false且错误信息不为空
                                resultPopup.showFailure(response.getErrorMessage());
                                return;
                            }
                        } else {
                            // 标记有通过兑换码兑换的章节
                            PreferenceHelper.putBoolean("needRestoreByTicket", true);
                        }
                        // Any result other than "false" has already set the needRestoreByTicket
                        // preference before it is shown here.
                        resultPopup.showResult(result);
                    } catch (Exception e) {
                        resultPopup.showFailure("兑换失败，请检查网络连接并重新尝试。");
                        Logger.getInstance().error(e);
                    }
                }
            });
            request.enqueue();
        }
    }

    /**
     * With the exchange button gone while the request runs, it cannot be tapped again until
     * hideLoading restores it.
     */
    private void showLoading() {
        loadingView.startLoading();
        loadingView.setVisibility(View.VISIBLE);
        exchangeView.setVisibility(View.GONE);
    }

    private void hideLoading() {
        loadingView.stopLoading();
        loadingView.setVisibility(View.GONE);
        exchangeView.setVisibility(View.VISIBLE);
    }
}
