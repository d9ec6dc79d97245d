/*
 * Full-screen start screen backed by StartViewModel. onCreate sets the fullscreen and no-limits
 * window flags and hides the system bars, and binding the view model calls
 * SoundManager.getInstance(). Back presses go to AppManager's double-press exit instead of the
 * default behaviour.
 */
package com.branetix.extramessage.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.branetix.extramessage.model.manager.SoundManager;
import com.branetix.extramessage.startup.StartViewModel;

import io.galvafen.library.AppManager;
import io.galvafen.library.viewmodel.BaseViewModel;

public class StartActivity extends BaseActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, StartActivity.class);
        context.startActivity(intent);
    }

    /**
     * Returns the same target intent that start uses, for callers that launch the screen
     * themselves or add flags.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, StartActivity.class);
    }

    @Override
    public BaseViewModel createViewModel() {
        return newViewModel();
    }

    public StartViewModel newViewModel() {
        return new StartViewModel();
    }

    @Override
    public void onViewAttached(final BaseViewModel viewModel) {
        bindViewModel((StartViewModel) viewModel);
    }

    public void bindViewModel(StartViewModel viewModel) {
        // Called only for its side effect; the returned instance is discarded.
        SoundManager.getInstance();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        // The flag is OR-ed into the current attributes so the existing window flags are kept.
        attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(attrs);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        hideSystemUi(this);

    }

    /**
     * context must be an Activity, because it is cast to one to reach the window.
     */
    public static void hideSystemUi(Context context) {
        View decorView = ((Activity) context).getWindow().getDecorView();
        if (decorView == null) return;
        // API levels 12 through 18 get the flag value 8. Every other level, including 11 and
        // below, gets hide-navigation plus immersive-sticky.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            decorView.setSystemUiVisibility(8);
        } else {
            ((Activity) context).getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so what back does here depends entirely on
        // AppManager.exitByDoublePressed.
        AppManager.exitByDoublePressed(getContext());
    }



}
