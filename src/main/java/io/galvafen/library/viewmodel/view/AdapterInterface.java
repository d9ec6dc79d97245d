package io.galvafen.library.viewmodel.view;

import android.databinding.ViewDataBinding;

import io.galvafen.library.ui.adapter.v7.ViewModelAdapter;

/** The view of a view model shown as an item of a ViewModelAdapter. */
public interface AdapterInterface<B extends ViewDataBinding> extends ViewInterface<B> {
    ViewModelAdapter<?> getAdapter();
}
