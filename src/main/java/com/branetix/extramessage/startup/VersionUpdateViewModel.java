/*
 * Backs an update notice dialog whose text comes from the observable content field, preset to a
 * fixed default message. Both the close and confirm buttons only dismiss the dialog; neither
 * triggers any other action.
 */
package com.branetix.extramessage.startup;

import android.databinding.ObservableField;
import android.view.View;

import com.branetix.extramessage.R;
import com.branetix.extramessage.databinding.DialogTouristBinding2;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.DialogInterface;

public class VersionUpdateViewModel extends BaseViewModel<DialogInterface<DialogTouristBinding2>> {
    /**
     * Layouts can bind this field, and it keeps the default unless other code sets a new value.
     */
    public ObservableField<String> content = new ObservableField<>("更新故事章节内容更精彩~");

    public void onCloseClick(View view) {
        getView().getDialog().dismiss();
    }

    public void onConfirmClick(View view) {
        getView().getDialog().dismiss();
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.dialog_version_update;
    }

    @Override
    public void onViewAttached(View view) {

    }

}
