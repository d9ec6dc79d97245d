/*
 * Screen backed by a PackageInfoViewModel. createViewModel builds the model through newViewModel,
 * and onViewAttached casts it and hands it to bindViewModel. It extends ViewModelActivity
 * directly, so the LoginPayManager lifecycle hooks in BaseActivity do not run here.
 */
package com.branetix.extramessage.view.activity;

import com.branetix.extramessage.viewmodel.PackageInfoViewModel;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.ViewModelActivity;

public class ApkInfoActivity extends ViewModelActivity {

    @Override
    public BaseViewModel createViewModel() {
        return newViewModel();
    }

    /** create view model */
    public PackageInfoViewModel newViewModel() {
        return new PackageInfoViewModel();
    }


    @Override
    public void onViewAttached(BaseViewModel viewModel) {
        bindViewModel((PackageInfoViewModel) viewModel);
    }

    public void bindViewModel(PackageInfoViewModel viewModel) {

    }
}
