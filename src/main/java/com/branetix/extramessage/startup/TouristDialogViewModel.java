/*
 * Backs a confirmation dialog with cancel and confirm buttons. Confirm runs the action given to
 * the constructor and then closes the dialog, while cancel only closes it. No state besides the
 * action is kept.
 */
package com.branetix.extramessage.startup;

import android.view.View;

import com.branetix.extramessage.R;
import com.branetix.extramessage.databinding.DialogTouristBinding2;

import io.galvafen.library.functions.Action0;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.DialogInterface;

public class TouristDialogViewModel extends BaseViewModel<DialogInterface<DialogTouristBinding2>> {
    private Action0 confirmAction;

    public TouristDialogViewModel(Action0 confirmAction) {
        this.confirmAction = confirmAction;
    }

    public void onCancelClick(View view) {
        getView().getDialog().dismiss();
    }

    public void onConfirmClick(View view) {
        // The action runs before dismissal, so it executes while the dialog is still showing.
        confirmAction.call();
        getView().getDialog().dismiss();
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.dialog_tourist;
    }

    @Override
    public void onViewAttached(View view) {

    }

}
