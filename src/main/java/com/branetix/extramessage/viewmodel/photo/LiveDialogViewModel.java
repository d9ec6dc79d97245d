/*
 * View model for a confirmation dialog. The constructor puts the message into dialogText and
 * stores the action that onConfirm runs, while onCancel closes the dialog through the attached
 * view.
 */
package com.branetix.extramessage.viewmodel.photo;

import android.databinding.ObservableField;
import android.view.View;

import com.branetix.extramessage.R;
import com.branetix.extramessage.databinding.LiveDialogBinding;

import io.galvafen.library.functions.Action0;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.DialogInterface;

public class LiveDialogViewModel extends BaseViewModel<DialogInterface<LiveDialogBinding>> {

    public ObservableField<String> dialogText = new ObservableField<>("");
    private Action0 confirmAction;

    public LiveDialogViewModel(String message, Action0 confirmAction) {
        this.dialogText.set(message);
        this.confirmAction = confirmAction;
    }

    public void onConfirm(View view) {
        // The action is called without a null check, and onConfirm does not dismiss the dialog
        // itself; only onCancel does that.
        confirmAction.call();
    }


    public void onCancel(View view){
        // Needs an attached view, because getView() supplies the dialog to dismiss.
        getView().getDialog().dismiss();
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.dialog_live;
    }

    @Override
    public void onViewAttached(View view) {}
}
