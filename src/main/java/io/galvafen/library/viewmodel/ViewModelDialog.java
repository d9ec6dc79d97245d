package io.galvafen.library.viewmodel;

import android.app.Activity;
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
 * first shown, its layout becomes the content view, and it is destroyed with the screen that
 * showed the dialog.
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

    /**
     * dismiss() calls this. The view model outlives the dismissal, as its callers expect (a toast
     * right after dismiss(), or when a save started from the dialog ends): it goes with the screen
     * that showed the dialog.
     */
    @Override
    protected void onStop() {
        super.onStop();
        Activity host = BoundView.findActivity(getContext());
        View screen = host == null ? null : host.getWindow().getDecorView();
        if (screen == null || !screen.isAttachedToWindow()) {
            viewModel.performDestroy();
            return;
        }
        screen.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
                view.removeOnAttachStateChangeListener(this);
                viewModel.performDestroy();
            }
        });
    }

    public BaseViewModel getViewModel() {
        return viewModel;
    }
}
