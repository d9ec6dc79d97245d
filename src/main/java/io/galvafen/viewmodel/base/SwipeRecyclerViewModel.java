/*
 * Lays out a header container above a vertical list that can be pulled to refresh. Subclasses fill
 * the header through initHeader, load rows into the adapter from getAdapter and supply onRefresh.
 * onAttach wires the SwipeRefreshLayout to this object and gives the RecyclerView a
 * LinearLayoutManager and the shared adapter.
 */
package io.galvafen.viewmodel.base;

import android.databinding.ViewDataBinding;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.ViewGroup;

import io.galvafen.library.R;
import io.galvafen.library.ui.adapter.v7.ViewModelAdapter;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;
import io.galvafen.viewmodel.databinding.ActivitySwipeRecyclerBinding;

/**
 * A header over a vertical list that can be pulled to refresh (onRefresh).
 */
public abstract class SwipeRecyclerViewModel<V extends ViewInterface<ActivitySwipeRecyclerBinding>> extends BaseViewModel<V>
        implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Created on first use by getAdapter and then kept, so onAttach, initData and subclasses all
     * work on the same instance.
     */
    private ViewModelAdapter<ViewDataBinding> adapter;

    /** Binds the header view models into container. */
    public void initHeader(ViewGroup container) {
    }

    @Override
    protected void onAttach() {
        ActivitySwipeRecyclerBinding binding = getView().getBinding();
        initHeader(binding.headerContainer);
        binding.swipeRefreshLayout.setOnRefreshListener(this);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.recyclerView.setAdapter(getAdapter());
    }

    /** Starts the list over: every row is removed. */
    public void initData() {
        // notifyDataSetChanged follows so the RecyclerView redraws with no rows.
        getAdapter().clear();
        getAdapter().notifyDataSetChanged();
    }

    public ViewModelAdapter<ViewDataBinding> getAdapter() {
        if (adapter == null) {
            adapter = new ViewModelAdapter<>(getContext(), this);
        }
        return adapter;
    }

    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return getView().getBinding().swipeRefreshLayout;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.activity_swipe_recycler;
    }
}
