/*
 * Holds one string and gives the base a new SavePhotoDialogViewModel built from it on each
 * createViewModel call. It uses the bottom-sheet style, but onStart makes the window wrap its
 * content in both directions and centers it.
 */
package com.branetix.extramessage.view.dialog;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.content.Context;
import android.view.Gravity;

import com.branetix.extramessage.R;
import com.branetix.extramessage.viewmodel.share.SavePhotoDialogViewModel;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.ViewModelDialog;

public class SimpleTextDialog extends ViewModelDialog {
    private String text;

    public SimpleTextDialog(Context context, String text) {
        super(context, R.style.Theme_Design_Light_BottomSheetDialog);
        this.text = text;
    }

    public SavePhotoDialogViewModel buildViewModel() {
        return new SavePhotoDialogViewModel(text);
    }

    public void bindViewModel(SavePhotoDialogViewModel viewModel) {
    }

    @Override
    public BaseViewModel createViewModel() {
        return buildViewModel();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // With WRAP_CONTENT on both axes, the window is only as large as the view model's layout
        // needs.
        getWindow().setLayout(WRAP_CONTENT, WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);
    }

    @Override
    public void onViewAttached(BaseViewModel viewModel) {
        bindViewModel((SavePhotoDialogViewModel) viewModel);
    }
}
