/*
 * Full-screen, non-cancelable dialog with the DialogGaussianTheme style. Its single
 * TouristDialogViewModel is built in the constructor around a confirm callback and returned to the
 * base from createViewModel.
 */
package com.branetix.extramessage.view.dialog;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

import android.content.Context;

import com.branetix.extramessage.R;
import com.branetix.extramessage.startup.TouristDialogViewModel;

import io.galvafen.library.functions.Action0;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.ViewModelDialog;

public class GaussianDialog extends ViewModelDialog {
    private TouristDialogViewModel gaussianViewModel;

    public GaussianDialog(Context context, Action0 confirmAction) {
        super(context, R.style.DialogGaussianTheme);
        // Under the Android Dialog contract, setCancelable(false) stops a back press or an outside
        // touch from dismissing the dialog.
        setCancelable(false);
        gaussianViewModel=new TouristDialogViewModel(confirmAction);
    }

    public TouristDialogViewModel getGaussianViewModel() {
        return gaussianViewModel;
    }

    public void bindViewModel(TouristDialogViewModel viewModel) {
    }

    @Override
    public BaseViewModel createViewModel() {
        return getGaussianViewModel();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // MATCH_PARENT in both directions makes the window cover the whole screen.
        getWindow().setLayout(MATCH_PARENT, MATCH_PARENT);
    }

    @Override
    public void onViewAttached(BaseViewModel viewModel) {
        bindViewModel((TouristDialogViewModel) viewModel);
    }
}
