/*
 * Wraps a list of code entities in a GiftCodeDialogViewModel built in the constructor and returns
 * that instance from createViewModel, so the list is fixed when the dialog is created. onStart
 * scales the window width to the screen and lets the height follow the content.
 */
package com.branetix.extramessage.view.dialog;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.content.Context;

import com.branetix.extramessage.entity.response.CodeEntity;
import com.branetix.extramessage.account.GiftCodeDialogViewModel;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.ViewModelDialog;
import io.galvafen.utils.util.Systems;

import java.util.List;

public class CodeListDialog extends ViewModelDialog {
    private GiftCodeDialogViewModel listViewModel;
    public CodeListDialog(Context context, List<CodeEntity> entities) {
        super(context);
        listViewModel = new GiftCodeDialogViewModel(entities);
    }

    public GiftCodeDialogViewModel getListViewModel() {
        return listViewModel;
    }

    public void bindViewModel(GiftCodeDialogViewModel viewModel) {
    }

    @Override
    public BaseViewModel createViewModel() {
        return getListViewModel();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The width is 250/375 of the screen width. Multiplying before dividing keeps integer
        // precision: on a 1080-pixel screen, 250*1080/375 gives 720.
        int dialogW=250*Systems.getScreenWidth(getContext())/375;
        getWindow().setLayout(dialogW, WRAP_CONTENT);
    }

    @Override
    public void onViewAttached(BaseViewModel viewModel) {
        bindViewModel((GiftCodeDialogViewModel) viewModel);
    }
}
