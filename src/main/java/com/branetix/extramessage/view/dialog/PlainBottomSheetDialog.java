/*
 * Bottom sheet with no stored state. Each createViewModel call returns a new no-argument
 * GenderDialogViewModel, and onStart docks the window at the bottom with full width and content
 * height.
 */
package com.branetix.extramessage.view.dialog;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.content.Context;
import android.view.Gravity;

import com.branetix.extramessage.R;
import com.branetix.extramessage.viewmodel.share.GenderDialogViewModel;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.ViewModelDialog;

public class PlainBottomSheetDialog extends ViewModelDialog {


    public PlainBottomSheetDialog(Context context) {
        super(context, R.style.Theme_Design_Light_BottomSheetDialog);
    }

    public GenderDialogViewModel buildViewModel() {
        return new GenderDialogViewModel();
    }

    public void bindViewModel(GenderDialogViewModel viewModel) {
    }

    @Override
    public BaseViewModel createViewModel() {
        return buildViewModel();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Layout and gravity are set after super.onStart, so they are applied again every time the
        // dialog starts.
        getWindow().setLayout(MATCH_PARENT, WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
    }

    @Override
    public void onViewAttached(BaseViewModel viewModel) {
        // The cast holds because createViewModel only returns a GenderDialogViewModel.
        bindViewModel((GenderDialogViewModel) viewModel);
    }
}
