package io.galvafen.library.viewmodel.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.databinding.ViewDataBinding;

import io.galvafen.library.ui.adapter.v7.ViewModelAdapter;

/**
 * The one implementation of the view interfaces. A view model's declared interface is erased at
 * run time, so every host hands out this class; getDialog and getAdapter are null where the host
 * is no dialog or adapter.
 */
public class BoundView<B extends ViewDataBinding> implements ActivityInterface<B>, DialogInterface<B>, AdapterInterface<B> {
    private final B binding;
    private final Context context;
    private final Activity activity;
    private final Dialog dialog;
    private final ViewModelAdapter<?> adapter;

    public BoundView(B binding, Context context, Activity activity, Dialog dialog, ViewModelAdapter<?> adapter) {
        this.binding = binding;
        this.context = context;
        this.activity = activity != null ? activity : findActivity(context);
        this.dialog = dialog;
        this.adapter = adapter;
    }

    /** The activity behind a context, unwrapping theme wrappers; null for the application. */
    public static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    @Override
    public B getBinding() {
        return binding;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public Dialog getDialog() {
        return dialog;
    }

    @Override
    public ViewModelAdapter<?> getAdapter() {
        return adapter;
    }
}
