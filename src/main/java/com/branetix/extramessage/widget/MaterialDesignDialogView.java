/*
 * Builds a dialog body by inflating view_material_dialog into itself and caching its title,
 * content and two button views, then exposes setters for their text, colour and visibility. No
 * click handling is wired here. Callers reach the buttons through the getters. The two listener
 * interfaces define the contract that a true return closes the dialog.
 */
package com.branetix.extramessage.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branetix.extramessage.R;

/**
 * Material 风格对话框的内容：标题、正文、取消与确定按钮（由 helper.DialogHelper 使用）
 */
public class MaterialDesignDialogView extends LinearLayout {

    /** 确定按钮；返回 true 时关闭对话框 */
    public interface PositiveClickListener {
        boolean onPositiveClick();
    }

    /** 确定与取消按钮；返回 true 时关闭对话框 */
    public interface DialogClickListener extends PositiveClickListener {
        boolean onNegativeClick();
    }

    private final TextView titleText;
    private final TextView contentText;
    private final Button positiveButton;
    private final Button negativeButton;

    public MaterialDesignDialogView(Context context) {
        this(context, null);
    }

    public MaterialDesignDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Converts 24 dp to pixels, rounded. For example, density 2.0 gives 48 px on the left, top
        // and right, and a third of that, 16 px, at the bottom.
        int padding = Math.round(24 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding / 3);
        setBackgroundColor(0xFFFFFFFF);
        // attachToRoot is true, so the layout's views become children of this LinearLayout and the
        // lookups below search them. An id missing from the layout would leave that final field
        // null.
        LayoutInflater.from(context).inflate(R.layout.view_material_dialog, this, true);
        titleText = (TextView) findViewById(R.id.tv_dialog_title);
        contentText = (TextView) findViewById(R.id.tv_dialog_content);
        positiveButton = (Button) findViewById(R.id.btn_dialog_positive);
        negativeButton = (Button) findViewById(R.id.btn_dialog_negative);
    }

    /** 空标题时不显示标题 */
    public void setTitle(String title) {
        titleText.setText(title);
        // Both null and "" hide the title, so the gap it leaves collapses too.
        titleText.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
    }

    public void setContent(String content) {
        contentText.setText(content);
    }

    public void setTitleColor(int color) {
        titleText.setTextColor(color);
    }

    public void setPositiveText(String text) {
        positiveButton.setText(text);
    }

    public void setNegativeText(String text) {
        negativeButton.setText(text);
    }

    public void setNegativeVisible(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden cancel button takes no space in the button row.
        negativeButton.setVisibility(visible ? VISIBLE : GONE);
    }

    public Button getPositiveButton() {
        return positiveButton;
    }

    public Button getNegativeButton() {
        return negativeButton;
    }
}
