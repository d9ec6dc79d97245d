/*
 * Holds state for a general status dialog: a loading flag and a message for the
 * dialog_general_status layout.
 */
package com.branetix.extramessage.viewmodel.share;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.view.View;

import com.branetix.extramessage.R;
import com.branetix.extramessage.databinding.StatusDialogBinding;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.DialogInterface;

public class StatusDialogViewModel extends BaseViewModel<DialogInterface<StatusDialogBinding>> {
    /**
     * Both fields start null, so the owner has to assign them before the binding reads them.
     */
    public ObservableBoolean loading;
    public ObservableField<String> message;

    @Override
    public void onViewAttached(View view) {

    }

    @Override
    public int getItemLayoutId() {
        return R.layout.dialog_general_status;
    }

}
