/*
 * Collects optional texts and two callbacks through chained setters, then builds a share view
 * model from whichever fields are set when the ViewModelDialog base calls createViewModel. A title
 * with a non-empty message gives a ShareContentViewModel that carries every text and both actions.
 * A title alone gives a PlatformShareViewModel. With no title it falls back to a
 * ShareContentViewModel built from the message, or with no arguments. The setters must run before
 * the base calls createViewModel, because the fields are read only at that moment, and onStart
 * docks the full-width window at the bottom.
 */
package com.branetix.extramessage.view.dialog;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.content.Context;
import android.view.Gravity;

import com.branetix.extramessage.R;
import com.branetix.extramessage.share.PlatformShareViewModel;
import com.branetix.extramessage.share.ShareContentViewModel;
import com.branetix.extramessage.share.ShareDialogViewModel;

import io.galvafen.library.functions.Action0;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.ViewModelDialog;
import io.galvafen.utils.util.Strings;

public class AlertBuilderDialog extends ViewModelDialog {
    private Action0 negativeAction;
    private Action0 positiveAction;
    private String message;
    private String title;
    private boolean  cancelable;
    private String detail;
    private String hint;

    public AlertBuilderDialog(Context context) {
        super(context, R.style.Theme_Design_Light_BottomSheetDialog);
    }


    /**
     * Example: title "A" with message "" gives a PlatformShareViewModel with text "A", because
     * isNotEmpty rejects the empty message. Hint, detail and both actions are then not passed on
     * at all.
     */
    public ShareDialogViewModel buildViewModel() {
        ShareDialogViewModel shareDialogViewModel;

        if(title != null){
            if(Strings.isNotEmpty(message)){
                shareDialogViewModel = new ShareContentViewModel(title,hint,message,detail,positiveAction, negativeAction);
            }else {
                shareDialogViewModel = new PlatformShareViewModel()
                        .setText(title)
                        .setLocalImage(cancelable);
            }
        }else {
            // Without a title, hint, detail and both actions are ignored in both branches.
            if(Strings.isNotEmpty(message)){
                shareDialogViewModel = new ShareContentViewModel(message);
            }else {
                shareDialogViewModel = new ShareContentViewModel();
            }
        }
        return shareDialogViewModel;
    }

    public void bindViewModel(ShareDialogViewModel viewModel) {
    }

    public AlertBuilderDialog setNegativeAction(Action0 negativeAction) {
        this.negativeAction = negativeAction;
        return this;
    }

    public AlertBuilderDialog setPositiveAction(Action0 positiveAction) {
        this.positiveAction = positiveAction;
        return this;
    }

    public AlertBuilderDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    /**
     * The second argument is kept in the cancelable field and reaches a view model only through
     * setLocalImage, in the title-without-message branch.
     */
    public AlertBuilderDialog setTitle(String title, boolean local) {
        this.title = title;
        this.cancelable = local;
        return this;
    }

    public AlertBuilderDialog setDetail(String detail) {
        this.detail = detail;
        return this;
    }

    public AlertBuilderDialog setHint(String hint) {
        this.hint = hint;
        return this;
    }

    @Override
    public BaseViewModel createViewModel() {
        return buildViewModel();
    }

    @Override
    public void onViewAttached(BaseViewModel viewModel) {
        bindViewModel((ShareDialogViewModel) viewModel);
    }


    @Override
    protected void onStart() {
        super.onStart();
        getWindow().setLayout(MATCH_PARENT, WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
    }

}
