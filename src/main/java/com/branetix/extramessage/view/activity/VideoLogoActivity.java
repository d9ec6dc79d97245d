/*
 * Screen backed by a VideoLogoViewModel, with the LoginPayManager lifecycle hooks from
 * BaseActivity. start launches it directly, and createIntent returns the plain intent for callers
 * that launch it themselves. The model built by newViewModel is cast and passed to bindViewModel
 * once the view is attached.
 */
package com.branetix.extramessage.view.activity;

import android.content.Context;
import android.content.Intent;

import com.branetix.extramessage.viewmodel.VideoLogoViewModel;

import io.galvafen.library.viewmodel.BaseViewModel;

public class VideoLogoActivity extends BaseActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, VideoLogoActivity.class);
        context.startActivity(intent);
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, VideoLogoActivity.class);
    }

    @Override
    public BaseViewModel createViewModel() {
        return newViewModel();
    }

    public VideoLogoViewModel newViewModel() {
        return new VideoLogoViewModel();
    }

    @Override
    public void onViewAttached(BaseViewModel viewModel) {
        bindViewModel((VideoLogoViewModel) viewModel);
    }

    public void bindViewModel(VideoLogoViewModel viewModel) {

    }
}
