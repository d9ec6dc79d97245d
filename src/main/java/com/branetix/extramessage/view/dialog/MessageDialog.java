/*
 * Non-cancelable hint dialog built from a HintBuilder. The constructor calls build() once and
 * keeps the result, which createViewModel returns to the base. The static factories preset the
 * builder for common cases, filling in title, content, left and right button text, gravity and
 * callbacks from string resources or arguments. Each factory returns a new dialog and none of them
 * calls show(). onStart scales the window width to the screen.
 */
package com.branetix.extramessage.view.dialog;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.content.Context;
import android.view.Gravity;

import com.branetix.extramessage.R;
import com.branetix.extramessage.viewmodel.share.HintDialogViewModel;
import com.branetix.extramessage.viewmodel.share.HintDialogViewModel.HintBuilder;

import io.galvafen.library.functions.Action0;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.ViewModelDialog;
import io.galvafen.utils.common.ResHelper;
import io.galvafen.utils.util.Systems;

public class MessageDialog extends ViewModelDialog {
    private HintDialogViewModel messageViewModel;

    public MessageDialog(Context context, HintBuilder builder) {
        super(context);
        setCancelable(false);
        // build() is called only here, so each dialog gets exactly one view model.
        messageViewModel = builder.build();
    }

    /**
     * The left button gets the confirm text and the right button the cancel text. Only
     * confirmAction is given, so no cancel callback is set. The content comes from the
     * sign_off_dialog_content resource.
     */
    public static MessageDialog showHint(Context context, Action0 confirmAction) {
        return new MessageDialog(context,
                new HintBuilder()
                        .setTitle(ResHelper.getString(R.string.dialog_hint))
                        .setRightText(ResHelper.getString(R.string.cancel))
                        .setLeftText(ResHelper.getString(R.string.confirm))
                        .setContent(ResHelper.getString(R.string.sign_off_dialog_content))
                        .setGravity(Gravity.CENTER)
                        .setConfirmAction(confirmAction)
        );
    }

    /**
     * 游戏内通知
     */
    public static MessageDialog showNotice(Context context, String content) {
        // Only the left button text is set, with no gravity, confirm action or cancel action, so
        // HintBuilder keeps whatever it uses when those are unset.
        return new MessageDialog(context,
                new HintBuilder()
                        .setTitle(ResHelper.getString(R.string.game_notice))
                        .setLeftText(ResHelper.getString(R.string.know))
                        .setContent(content)
        );
    }

    /**
     * 系统通知
     */
    public static MessageDialog showSystemNotice(Context context, String content, Action0 ac) {
        // Same single-button layout as showNotice, plus centered gravity and ac as the confirm
        // action.
        return new MessageDialog(context,
                new HintBuilder()
                        .setTitle(ResHelper.getString(R.string.system_notice))
                        .setLeftText(ResHelper.getString(R.string.know))
                        .setGravity(Gravity.CENTER)
                        .setContent(content)
                        .setConfirmAction(ac)
        );
    }

    /**
     * 二次确定
     */
    public static MessageDialog showConfirm(Context context, String title, String content, Action0 confirmAction, Action0 cancelAction) {
        // Two buttons, confirm text on the left and cancel text on the right, each with its own
        // callback. Title and content come from the caller.
        return new MessageDialog(context,
                new HintBuilder()
                        .setTitle(title)
                        .setRightText(ResHelper.getString(R.string.cancel))
                        .setLeftText(ResHelper.getString(R.string.confirm))
                        .setContent(content)
                        .setGravity(Gravity.CENTER)
                        .setConfirmAction(confirmAction)
                        .setCancelAction(cancelAction)
        );
    }

    /**
     * 居中提示
     */
    public static MessageDialog showTitled(Context context, String title, String left, String content, Action0 confirmAction) {
        // One button, whose text the caller passes as left, set together with confirmAction.
        return new MessageDialog(context,
                new HintBuilder()
                        .setTitle(title)
                        .setLeftText(left)
                        .setContent(content)
                        .setGravity(Gravity.CENTER)
                        .setConfirmAction(confirmAction)
        );
    }

    /**
     * Every text is caller-defined. As in the other factories, the left text is set alongside
     * confirmAction and the right text alongside cancelAction.
     */
    public static MessageDialog showCustom(Context context, String title, String content, String left, String right, Action0 confirmAction, Action0 cancelAction) {
        return new MessageDialog(context,
                new HintBuilder()
                        .setTitle(title)
                        .setRightText(right)
                        .setLeftText(left)
                        .setContent(content)
                        .setGravity(Gravity.CENTER)
                        .setConfirmAction(confirmAction)
                        .setCancelAction(cancelAction)
        );
    }

    /**
     * 图片步骤提示
     */
    public static MessageDialog showPhotoHelp(Context context, String title) {
        // The argument named title is used as the content. The shown title is the how_get_photo
        // resource, and no button text or action is set.
        return new MessageDialog(context,
                new HintBuilder()
                        .setTitle(ResHelper.getString(R.string.how_get_photo))
                        .setContent(title)
                        .setGravity(Gravity.CENTER)
        );
    }

    /**
     * 切换游戏提示
     *
     * @param title   游戏名
     */
    public static MessageDialog showSwitchGame(Context context, String title, Action0 confirmAction) {
        // The game name fills the format argument of the switch_game_hint resource through
        // ResHelper.getString.
        return new MessageDialog(context,
                new HintBuilder()
                        .setTitle(ResHelper.getString(R.string.new_game))
                        .setRightText(ResHelper.getString(R.string.cancel))
                        .setLeftText(ResHelper.getString(R.string.confirm))
                        .setContent(ResHelper.getString(R.string.switch_game_hint, title))
                        .setGravity(Gravity.CENTER)
                        .setConfirmAction(confirmAction)
        );
    }

    /**
     * 如何获取词汇提示
     */
    public static MessageDialog showDictionaryHelp(Context context, String title) {
        // Same shape as showPhotoHelp, but with the how_get_dictionary title.
        return new MessageDialog(context,
                new HintBuilder()
                        .setTitle(ResHelper.getString(R.string.how_get_dictionary))
                        .setContent(title)
                        .setGravity(Gravity.CENTER)
        );
    }

    public HintDialogViewModel getMessageViewModel() {
        return messageViewModel;
    }

    public void bindViewModel(HintDialogViewModel viewModel) {
    }

    @Override
    public BaseViewModel createViewModel() {
        return getMessageViewModel();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The width is 260/375 of the screen width: 260*1080/375 = 748.8, which truncates to 748
        // on a 1080-pixel screen. The height follows the content.
        int dialogW=260*Systems.getScreenWidth(getContext())/375;
        getWindow().setLayout(dialogW, WRAP_CONTENT);
    }

    @Override
    public void onViewAttached(BaseViewModel viewModel) {
        bindViewModel((HintDialogViewModel) viewModel);
    }
}
