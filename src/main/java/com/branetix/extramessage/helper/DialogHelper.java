/*
 * Builds a titleless dialog around a MaterialDesignDialogView on a transparent window background,
 * so only the view's own shape shows. The private constructor sets the title, the content and the
 * negative button's visibility and wires both buttons. Every static factory goes through create,
 * and showDialog also shows the result. The setters forward to the view and return the dialog for
 * chaining, so they work before or after show.
 */
package com.branetix.extramessage.helper;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;

import com.branetix.extramessage.widget.MaterialDesignDialogView;

/**
 * Material 风格的提示对话框。type 为 0 时有确定与取消两个按钮，为 1 时只有确定按钮。
 * 按钮回调返回 true 时关闭对话框；只给了 PositiveClickListener 时，取消按钮直接关闭
 */
public class DialogHelper extends Dialog {

    private final MaterialDesignDialogView dialogView;

    private DialogHelper(Context context, String title, String content, int type,
                         final MaterialDesignDialogView.PositiveClickListener listener) {
        super(context);
        // Has to come before setContentView; Android throws when a window feature is requested
        // after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogView = new MaterialDesignDialogView(context);
        setContentView(dialogView);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialogView.setTitle(title);
        dialogView.setContent(content);
        // Any type other than 0 hides the negative button, not only 1.
        dialogView.setNegativeVisible(type == 0);
        dialogView.getPositiveButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener at all, the positive button simply closes the dialog.
                if (listener == null || listener.onPositiveClick()) {
                    dismiss();
                }
            }
        });
        dialogView.getNegativeButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener also fails the instanceof check, so without any listener the
                // negative button closes the dialog as well.
                if (!(listener instanceof MaterialDesignDialogView.DialogClickListener)
                        || ((MaterialDesignDialogView.DialogClickListener) listener).onNegativeClick()) {
                    dismiss();
                }
            }
        });
    }

    public static DialogHelper create(Context context, String title, String content, int type,
                                      MaterialDesignDialogView.PositiveClickListener listener) {
        return new DialogHelper(context, title, content, type, listener);
    }

    /**
     * Same dialog as create.
     */
    public static DialogHelper createDialog(Context context, String title, String content, int type,
                                            MaterialDesignDialogView.PositiveClickListener listener) {
        return create(context, title, content, type, listener);
    }

    /** 确认对话框（调用方给出 type） */
    public static DialogHelper createConfirmDialog(Context context, String title, String content, int type,
                                                   MaterialDesignDialogView.PositiveClickListener listener) {
        return create(context, title, content, type, listener);
    }

    /** 建好并立即显示 */
    public static DialogHelper showDialog(Context context, String title, String content, int type,
                                          MaterialDesignDialogView.PositiveClickListener listener) {
        DialogHelper dialog = create(context, title, content, type, listener);
        dialog.show();
        return dialog;
    }

    public DialogHelper setPositiveText(String text) {
        dialogView.setPositiveText(text);
        return this;
    }

    /**
     * Same as setPositiveText, as is setPositiveButtonText.
     */
    public DialogHelper setPositiveButton(String text) {
        return setPositiveText(text);
    }

    public DialogHelper setPositiveButtonText(String text) {
        return setPositiveText(text);
    }

    public DialogHelper setNegativeText(String text) {
        dialogView.setNegativeText(text);
        return this;
    }

    public DialogHelper setTitleColor(int color) {
        dialogView.setTitleColor(color);
        return this;
    }
}
