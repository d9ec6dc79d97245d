package io.galvafen.library.viewmodel;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import io.galvafen.library.AppManager;
import io.galvafen.library.viewmodel.view.BoundView;

/**
 * An activity whose screen is one view model: createViewModel gives it, its layout becomes the
 * content view bound to it, and the activity's resume, pause and destroy reach it. The activity
 * is on AppManager's stack from create to destroy.
 */
public abstract class ViewModelActivity<VM extends BaseViewModel> extends AppCompatActivity {
    private VM viewModel;

    public abstract VM createViewModel();

    /** Called after the view model is attached to the content view. */
    public void onViewAttached(VM viewModel) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.addActivity(this);
        viewModel = createViewModel();
        ViewDataBinding binding = DataBindingUtil.setContentView(this, viewModel.getItemLayoutId());
        View root = binding.getRoot();
        ViewModelHelper.attach(viewModel, binding, root, new BoundView<>(binding, this, this, null, null));
        onViewAttached(viewModel);
    }

    @Override
    protected void onResume() {
        super.onResume();
        viewModel.performResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        viewModel.performPause();
    }

    @Override
    protected void onDestroy() {
        viewModel.performDestroy();
        AppManager.removeActivity(this);
        super.onDestroy();
    }

    public VM getViewModel() {
        return viewModel;
    }

    public Context getContext() {
        return this;
    }
}
