package io.galvafen.library.viewmodel;

import android.app.Activity;
import android.app.Dialog;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.galvafen.library.BR;
import io.galvafen.library.viewmodel.view.BoundView;

/**
 * Binds a view model into a container of another one's view: its layout is inflated and added to
 * the container (or an included layout is used), bound to it, and the view model is attached
 * with the parent's activity and dialog. The parent then passes its resume, pause and destroy on.
 */
public class ViewModelHelper {

    public static ViewDataBinding bind(ViewGroup container, BaseViewModel child) {
        return bind(container, null, child);
    }

    public static ViewDataBinding bind(ViewGroup container, BaseViewModel parent, BaseViewModel child) {
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        ViewDataBinding binding = inflate(inflater, child.getItemLayoutId(), container);
        View root = binding.getRoot();
        container.addView(root);
        attachChild(parent, child, binding, root);
        return binding;
    }

    /** Binds a view model to a layout that is already there (e.g. an included one). */
    public static ViewDataBinding bind(ViewDataBinding binding, BaseViewModel parent, BaseViewModel child) {
        attachChild(parent, child, binding, binding.getRoot());
        return binding;
    }

    private static void attachChild(BaseViewModel parent, BaseViewModel child, ViewDataBinding binding, View root) {
        Activity activity = null;
        Dialog dialog = null;
        if (parent != null && parent.getView() instanceof BoundView) {
            activity = ((BoundView) parent.getView()).getActivity();
            dialog = ((BoundView) parent.getView()).getDialog();
        }
        if (parent != null) {
            parent.addChild(child);
        }
        attach(child, binding, root, new BoundView<>(binding, root.getContext(), activity, dialog, null));
        if (parent != null && parent.isResumed()) {
            // bound into a running screen: catch up with it
            child.performResume();
        }
    }

    /** The binding of a layout inflated under parent (not added). */
    public static ViewDataBinding inflate(LayoutInflater inflater, int layoutId, ViewGroup parent) {
        return DataBindingUtil.inflate(inflater, layoutId, parent, false);
    }

    /** Sets the binding's viewModel variable, brings the views up to date and attaches the view. */
    @SuppressWarnings("unchecked")
    public static void attach(BaseViewModel viewModel, ViewDataBinding binding, View root, BoundView view) {
        binding.setVariable(BR.viewModel, viewModel);
        binding.executePendingBindings();
        viewModel.attachView(view, root);
    }
}
