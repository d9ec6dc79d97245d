package io.galvafen.viewmodel.common;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import io.galvafen.library.R;
import io.galvafen.library.ui.adapter.v7.ViewModelAdapter;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.RecyclerViewModel;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.ViewInterface;
import io.galvafen.viewmodel.databinding.RecyclerPageBinding;

/**
 * A page: a header, a list (createRecyclerViewModel) and a footer. The list stays hidden behind a
 * loading spinner until showContentView. Binding the last row asks onLoadMore for the next page.
 */
public abstract class RecyclerPageViewModel<V extends ViewInterface<RecyclerPageBinding>> extends BaseViewModel<V> {
    private RecyclerViewModel<BaseViewModel, ViewDataBinding> recyclerViewModel;

    /** Binds the page's header view models into container. */
    public void initHeader(ViewGroup container) {
    }

    /** Binds the page's footer view models into container. */
    public void initFooter(ViewGroup container) {
    }

    protected RecyclerViewModel<BaseViewModel, ViewDataBinding> createRecyclerViewModel() {
        return RecyclerViewModel.linerLayout(getContext(), RecyclerView.VERTICAL);
    }

    /** Loads the next page and reports it with getAdapter().onFinishLoadMore; here: there is none. */
    public void onLoadMore() {
        getAdapter().onFinishLoadMore(true);
    }

    @Override
    protected void onAttach() {
        RecyclerPageBinding binding = getView().getBinding();
        initHeader(binding.headerContainer);
        recyclerViewModel = createRecyclerViewModel();
        recyclerViewModel.getAdapter().setOnLoadMoreListener(this::onLoadMore);
        ViewModelHelper.bind(binding.contentContainer, this, recyclerViewModel);
        initFooter(binding.footerContainer);
    }

    /** Hides the loading spinner and shows the list. */
    public void showContentView() {
        getView().getBinding().loadingView.setVisibility(View.GONE);
        getView().getBinding().contentContainer.setVisibility(View.VISIBLE);
    }

    public RecyclerView getRecyclerView() {
        return recyclerViewModel.getRecyclerView();
    }

    public ViewModelAdapter<ViewDataBinding> getAdapter() {
        return recyclerViewModel.getAdapter();
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.recycler_page;
    }
}
