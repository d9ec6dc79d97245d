/*
 * Base for view-model activities that ties the shared LoginPayManager to the activity lifecycle:
 * clear on every resume, release on every stop, and reset on destroy. Each hook calls super first,
 * so the manager is touched only after the framework has handled the event.
 */
package com.branetix.extramessage.view.activity;

import android.databinding.ViewDataBinding;

import com.branetix.library.LoginPayManager;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.ViewModelActivity;

public abstract class BaseActivity<VM extends BaseViewModel> extends ViewModelActivity<VM> {

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LoginPayManager.getInstance().reset();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LoginPayManager.getInstance().clear();
    }

    @Override
    protected void onStop() {
        super.onStop();
        LoginPayManager.getInstance().release();
    }
}
