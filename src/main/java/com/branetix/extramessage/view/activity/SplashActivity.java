package com.branetix.extramessage.view.activity;

import com.branetix.extramessage.viewmodel.SplashViewModel;

import io.galvafen.library.viewmodel.BaseViewModel;

/**
 * The launcher: shows the cached splash image, then SplashViewModel goes on to StartActivity.
 */
public class SplashActivity extends BaseActivity {

    @Override
    public BaseViewModel createViewModel() {
        return newViewModel();
    }

    public SplashViewModel newViewModel() {
        return new SplashViewModel();
    }

    @Override
    public void onViewAttached(BaseViewModel viewModel) {
        bindViewModel((SplashViewModel) viewModel);
    }

    public void bindViewModel(SplashViewModel viewModel) {
    }
}
