package io.galvafen.library.viewmodel.view;

import android.databinding.ViewDataBinding;

/** The view of a view model that a ViewModelActivity hosts (or that is bound into one). */
public interface ActivityInterface<B extends ViewDataBinding> extends ViewInterface<B> {
}
