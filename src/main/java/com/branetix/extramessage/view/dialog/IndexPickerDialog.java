/*
 * Non-cancelable dialog that stores a starting index and a selection callback, then passes both
 * into a new GoBackDialogViewModel each time the base calls createViewModel. onStart makes the
 * window a square scaled to the screen width.
 */
package com.branetix.extramessage.view.dialog;

import android.content.Context;

import com.branetix.extramessage.conversation.GoBackDialogViewModel;

import io.galvafen.library.functions.Action1;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.ViewModelDialog;
import io.galvafen.utils.util.Systems;

public class IndexPickerDialog extends ViewModelDialog {
    private Action1<Integer> selectListener;
    private int selectedIndex;

    public IndexPickerDialog(Context context, int selectedIndex, Action1<Integer> selectListener) {
        super(context);
        this.selectedIndex = selectedIndex;
        this.selectListener = selectListener;
        // With cancelling disabled, a back press or an outside touch does not close the dialog.
        setCancelable(false);
    }

    public GoBackDialogViewModel buildViewModel() {
        return new GoBackDialogViewModel(selectedIndex, selectListener);
    }

    public void bindViewModel(GoBackDialogViewModel viewModel) {
    }

    @Override
    public BaseViewModel createViewModel() {
        return buildViewModel();
    }

    @Override
    protected void onStart() {
        super.onStart();
        int dialogW=234*Systems.getScreenWidth(getContext())/375;
        // The same value is used for width and height, so the window is a square at 234/375 of the
        // screen width. For example, 234*1080/375 = 673.92, which truncates to 673 on a 1080-pixel
        // screen.
        getWindow().setLayout(dialogW, dialogW);
    }

    @Override
    public void onViewAttached(BaseViewModel viewModel) {
        bindViewModel((GoBackDialogViewModel) viewModel);
    }
}
