/*
 * Full-width dialog docked at the bottom. Its LiveDialogViewModel is built once in the constructor
 * from a text and a confirm callback, and createViewModel returns that same instance to the base.
 * onStart reapplies full width, content height and bottom gravity each time the dialog starts.
 */
package com.branetix.extramessage.view.dialog;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.content.Context;
import android.view.Gravity;

import com.branetix.extramessage.R;
import com.branetix.extramessage.viewmodel.photo.LiveDialogViewModel;

import io.galvafen.library.functions.Action0;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.ViewModelDialog;

public class TextActionDialog extends ViewModelDialog {
    private LiveDialogViewModel textActionViewModel;

    public TextActionDialog(Context context, String dialogText, Action0 confirmAction) {
        super(context, R.style.Theme_Design_Light_BottomSheetDialog);
        // Because the view model exists from construction, getTextActionViewModel returns it even
        // before the dialog is shown.
        textActionViewModel = new LiveDialogViewModel(dialogText, confirmAction);
    }

    public LiveDialogViewModel getTextActionViewModel() {
        return textActionViewModel;
    }

    public void bindViewModel(LiveDialogViewModel viewModel) {
    }

    @Override
    public BaseViewModel createViewModel() {
        return getTextActionViewModel();
    }

    @Override
    protected void onStart() {
        super.onStart();
        getWindow().setLayout(MATCH_PARENT, WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
    }

    @Override
    public void onViewAttached(BaseViewModel viewModel) {
        // The cast holds because createViewModel only returns a LiveDialogViewModel.
        bindViewModel((LiveDialogViewModel) viewModel);
    }
}
