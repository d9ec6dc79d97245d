package io.galvafen.library.viewmodel.view;

import android.app.Dialog;
import android.databinding.ViewDataBinding;

/** The view of a view model that a ViewModelDialog hosts. */
public interface DialogInterface<B extends ViewDataBinding> extends ViewInterface<B> {
    Dialog getDialog();
}
