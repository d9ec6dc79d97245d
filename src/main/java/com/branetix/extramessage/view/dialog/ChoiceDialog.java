/*
 * Shows a picker with the bottom-sheet style whose ImagePickerDialogViewModel is created once in
 * the constructor around an integer callback. That same instance goes to the base through
 * createViewModel. onStart then stretches the window to full width, sizes its height to content
 * and docks it at the bottom.
 */
package com.branetix.extramessage.view.dialog;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.content.Context;
import android.view.Gravity;

import com.branetix.extramessage.R;
import com.branetix.extramessage.viewmodel.share.ImagePickerDialogViewModel;

import io.galvafen.library.functions.Action1;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.ViewModelDialog;

public class ChoiceDialog extends ViewModelDialog {
    private ImagePickerDialogViewModel choiceViewModel;

    public ChoiceDialog(Context context, Action1<Integer> onPick) {
        super(context, R.style.Theme_Design_Light_BottomSheetDialog);
        // onPick is passed straight to the view model, and this dialog never calls it itself.
        choiceViewModel = new ImagePickerDialogViewModel(onPick);
    }

    public ImagePickerDialogViewModel getChoiceViewModel() {
        return choiceViewModel;
    }

    public void bindViewModel(ImagePickerDialogViewModel viewModel) {
    }

    @Override
    public BaseViewModel createViewModel() {
        return getChoiceViewModel();
    }

    @Override
    protected void onStart() {
        super.onStart();
        getWindow().setLayout(MATCH_PARENT, WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
    }

    @Override
    public void onViewAttached(BaseViewModel viewModel) {
        // The cast holds because createViewModel only returns an ImagePickerDialogViewModel.
        bindViewModel((ImagePickerDialogViewModel) viewModel);
    }
}
