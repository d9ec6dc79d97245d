package io.galvafen.library.rx;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.reactivex.ObservableTransformer;

/** Ties a stream to a view model: it completes (and its upstream is disposed) when the view model is destroyed. */
public class RxVMLifecycle {

    public static <T> ObservableTransformer<T, T> bindViewModel(final BaseViewModel<?> viewModel) {
        return upstream -> upstream.takeUntil(viewModel.lifecycle().filter(event -> event == BaseViewModel.EVENT_DESTROY));
    }
}
