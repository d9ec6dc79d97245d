/*
 * A popup that shows a text message from the popup_loading layout. The constructor looks up the
 * message view once, so setMessage and its alias setLoadingText both write to that same TextView.
 */
package com.branetix.extramessage.widget.popup;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.branetix.extramessage.R;

import razerdp.basepopup.BasePopupWindow;

/**
 * 加载中的弹窗：转圈和一句提示（如“正在退出登录…”），点外面不会关闭，由调用者 dismiss
 */
public class LoadingPopup extends BasePopupWindow {
    private TextView messageView;

    public LoadingPopup(Activity context) {
        super(context);
        c(false);
        messageView = (TextView) c(R.id.tv_loading_message);
    }

    public void setMessage(String message) {
        // A null message leaves the text empty, since TextView shows nothing for null.
        messageView.setText(message);
    }

    public void setLoadingText(String text) {
        setMessage(text);
    }

    @Override
    protected Animation a() {
        return s();
    }

    @Override
    public View b() {
        return null;
    }

    @Override
    public View c() {
        return b(R.layout.popup_loading);
    }

    @Override
    public View d() {
        return c(R.id.popup_container);
    }
}
