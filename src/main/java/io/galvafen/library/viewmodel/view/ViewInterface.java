package io.galvafen.library.viewmodel.view;

import android.app.Activity;
import android.content.Context;
import android.databinding.ViewDataBinding;

/**
 * The view a view model is attached to: its binding and the screen that shows it.
 */
public interface ViewInterface<B extends ViewDataBinding> {
    B getBinding();

    Context getContext();

    Activity getActivity();
}
