/*
 * Shows a titleless dialog on a transparent window, inflated from dialog_loading, with a spinner,
 * a message and an optional percent label, placed by a gravity and a vertical offset. It starts in
 * progress mode; setProgress reveals the percent text, and setButtonClickListener switches it to
 * result mode by hiding the spinner and the percent and showing the OK button. No method brings
 * the spinner back or hides the button again, so a switched dialog stays in result mode, though a
 * later setProgress would show the percent once more.
 */
package com.branetix.extramessage.helper;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.branetix.extramessage.R;

/**
 * 进行中的提示框：转圈、文字与百分比进度；setButtonClickListener 后显示一个确定按钮，变成结果提示
 */
public class LoadingDialog extends Dialog {

    private final View progressView;
    private final TextView messageText;
    private final TextView progressText;
    private final Button okButton;

    private LoadingDialog(Context context, String message, int gravity, int offsetY) {
        super(context);
        // Before setContentView, as Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Inflated with a null parent, so the root's layout attributes in the XML are not applied
        // and the dialog window sizes it.
        View root = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
        setContentView(root);
        progressView = root.findViewById(R.id.pb_loading);
        messageText = (TextView) root.findViewById(R.id.tv_loading_message);
        progressText = (TextView) root.findViewById(R.id.tv_loading_progress);
        okButton = (Button) root.findViewById(R.id.btn_loading_ok);
        messageText.setText(message);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            // params.y offsets the window from the edge the gravity names; with Gravity.TOP and
            // offsetY 100 the dialog sits 100 px below the top edge.
            params.gravity = gravity;
            params.y = offsetY;
            window.setAttributes(params);
        }
    }

    /**
     * @param gravity 对话框在屏幕上的位置（Gravity）
     * @param offsetY 相对该位置的纵向偏移（像素）
     */
    public static LoadingDialog create(Context context, String message, int gravity, int offsetY) {
        return new LoadingDialog(context, message, gravity, offsetY);
    }

    public void setMessage(String message) {
        messageText.setText(message);
    }

    /** 进度百分比 */
    public void setProgress(int percent) {
        progressText.setVisibility(View.VISIBLE);
        // Nothing is clamped: 150 shows "150%" and -5 shows "-5%".
        progressText.setText(percent + "%");
    }

    /** 结束转圈，显示确定按钮，按下时交给 listener */
    public void setButtonClickListener(View.OnClickListener listener) {
        progressView.setVisibility(View.GONE);
        progressText.setVisibility(View.GONE);
        okButton.setVisibility(View.VISIBLE);
        // The listener is set as it is, so the dialog stays open unless the listener dismisses it.
        okButton.setOnClickListener(listener);
    }
}
