/*
 * A popup with a text box for a short message tied to the game and chapter given at construction.
 * Submitting sends the text as a FeedbackRequest of type 0. Empty input is first replaced by a
 * fixed default message, and text longer than 20 characters is rejected with a toast before any
 * request is built. On success the popup logs, shows a toast and calls j(); on failure it only
 * logs.
 */
package com.branetix.extramessage.module.view;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.branetix.extramessage.R;
import com.branetix.extramessage.http.HttpCallback;
import com.branetix.extramessage.http.HttpResponse;
import com.branetix.extramessage.network.FeedbackRequest;
import com.branetix.extramessage.util.Logger;
import com.branetix.extramessage.util.StringUtil;
import com.branetix.extramessage.util.ToastUtil;
import com.branetix.extramessage.util.UIHelper;

import razerdp.basepopup.BasePopupWindow;

public class FeedingView extends BasePopupWindow implements View.OnClickListener {

    private String gameId;
    private String chapterId;

    private EditText contentInput;

    private TextView submitButton;
    private ImageView closeButton;

    /**
     * True until the box first gains focus; at that point the hint is blanked and this flag turns
     * false, so the hint is blanked once and never restored.
     */
    private boolean hintCleared;

    public FeedingView(Activity activity, String gameId, String chapterId) {
        super(activity);

        d(true);

        this.gameId = gameId;
        this.chapterId = chapterId;

        contentInput = (EditText) c(R.id.et_content);
        submitButton = (TextView) c(R.id.tv_issue);
        closeButton = (ImageView) c(R.id.iv_close);

        UIHelper.expandViewTouchDelegate(closeButton, 30, 30, 30, 30);
        UIHelper.setViewsClickListener(this, closeButton, submitButton);

        hintCleared = true;
        contentInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && hintCleared) {
                    contentInput.setHint("");
                    hintCleared = false;
                }
            }
        });
    }


    @Override
    protected Animation a() {
        return s();
    }

    @Override
    public View b() {
        return g();
    }

    @Override
    public View c() {
        return b(R.layout.feed_comment);
    }

    @Override
    public View d() {
        return c(R.id.popup_container);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                j();
                break;
            case R.id.tv_issue:
                // The length check uses String.length(), which counts UTF-16 units: 20 characters
                // pass, while 21 show the toast and return without sending, leaving the text in
                // the box.
                String content = contentInput.getText().toString();
                if (StringUtil.isEmpty(content)) {
                    // The default replaces empty input before the length check runs, so the
                    // default text is checked against the limit as well.
                    content = "默默支持Miko~";
                }
                if (content.length() > 20) {
                    ToastUtil.showToastShort("投喂语限制20字以内喔~");
                    return;
                }
                // Each tap on submit builds and sends a new request, using the gameId and
                // chapterId kept from the constructor.
                FeedbackRequest request = new FeedbackRequest(content, gameId, chapterId);
                request.setType(0);
                request.setHttpCallback(new HttpCallback.SimpleCallback() {
                    @Override
                    public void onFailure(HttpResponse response) {
                        // Failure is only written to the log; the user sees no message and the
                        // text stays in the box.
                        Logger.ds("提交投喂语失败: " + response.getMessage());
                    }

                    @Override
                    public void onSuccess(HttpResponse response) {
                        Logger.ds("提交投喂语成功: " + response.getMessage());
                        ToastUtil.showToastShort("评论成功!");
                        FeedingView.this.j();
                    }
                });
                request.execute();
                break;
            default:
                break;
        }
    }
}
