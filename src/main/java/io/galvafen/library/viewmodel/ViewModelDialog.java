package io.galvafen.library.viewmodel;

import android.app.Dialog;
import android.content.Context;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import io.galvafen.library.viewmodel.view.BoundView;

/**
 * A dialog whose content is one view model: createViewModel is asked for it when the dialog is
 * first shown, its layout becomes the content view, and dismissing the dialog destroys it.
 */
public abstract class ViewModelDialog extends Dialog {
    private BaseViewModel viewModel;

    public ViewModelDialog(Context context) {
        super(context);
    }

    public ViewModelDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public abstract BaseViewModel createViewModel();

    /** Called after the view model is attached to the content view. */
    public void onViewAttached(BaseViewModel viewModel) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        viewModel = createViewModel();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        ViewDataBinding binding = ViewModelHelper.inflate(inflater, viewModel.getItemLayoutId(), null);
        View root = binding.getRoot();
        setContentView(root);
        ViewModelHelper.attach(viewModel, binding, root, new BoundView<>(binding, getContext(), null, this, null));
        onViewAttached(viewModel);
    }

    @Override
    protected void onStart() {
        super.onStart();
        viewModel.performResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        viewModel.performDestroy();
    }

    public BaseViewModel getViewModel() {
        return viewModel;
    }
}
