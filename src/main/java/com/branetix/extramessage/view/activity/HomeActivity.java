/*
 * Home screen backed by a HomeViewModel. Back presses go to the view model, and destroying the
 * screen releases the sound, share-config and story-data singletons.
 */
package com.branetix.extramessage.view.activity;

import android.content.Context;
import android.content.Intent;

import com.branetix.extramessage.cache.StoryDataManager;
import com.branetix.extramessage.model.manager.ShareConfig;
import com.branetix.extramessage.model.manager.SoundManager;
import com.branetix.extramessage.viewmodel.HomeViewModel;

import io.galvafen.library.viewmodel.BaseViewModel;

public class HomeActivity extends BaseActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, HomeActivity.class);
        // SINGLE_TOP with CLEAR_TOP reuses a running HomeActivity and finishes the activities
        // above it, instead of creating a second copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    public BaseViewModel createViewModel() {
        return newViewModel();
    }

    public HomeViewModel newViewModel() {
        return new HomeViewModel();
    }

    @Override
    public void onViewAttached(BaseViewModel viewModel) {
        bindViewModel((HomeViewModel) viewModel);
    }

    public void bindViewModel(HomeViewModel viewModel) {
    }

    /**
     * super is not called, so whether back closes this screen depends entirely on
     * HomeViewModel.onBackPressed.
     */
    @Override
    public void onBackPressed() {
        ((HomeViewModel) getViewModel()).onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // These three singletons are released before super.onDestroy, so BaseActivity resets
        // LoginPayManager only after them.
        SoundManager.release();
        ShareConfig.getInstance().reset();
        StoryDataManager.getInstance().release();
        super.onDestroy();
    }

}
