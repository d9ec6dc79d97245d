package io.galvafen.library.viewmodel;

import android.content.Context;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import io.galvafen.library.R;
import io.galvafen.library.databinding.ViewRecyclerBinding;
import io.galvafen.library.ui.adapter.v7.ViewModelAdapter;
import io.galvafen.library.viewmodel.view.ViewInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView of view models. Layout manager, decorations and adapter may be set before it is
 * bound; they are applied to the RecyclerView when it is attached.
 */
public class RecyclerViewModel<T extends BaseViewModel, B extends ViewDataBinding> extends BaseViewModel<ViewInterface<ViewRecyclerBinding>> {
    private ViewModelAdapter<B> adapter;
    private RecyclerView.LayoutManager layoutManager;
    private final List<RecyclerView.ItemDecoration> decorations = new ArrayList<>();

    public RecyclerViewModel(Context context) {
        adapter = new ViewModelAdapter<>(context, this);
    }

    public static <T extends BaseViewModel, B extends ViewDataBinding> RecyclerViewModel<T, B> linerLayout(Context context, int orientation) {
        return new RecyclerViewModel<T, B>(context).layoutManager(new LinearLayoutManager(context, orientation, false));
    }

    public static <T extends BaseViewModel, B extends ViewDataBinding> RecyclerViewModel<T, B> linerLayoutWithLayoutManager(Context context, LinearLayoutManager layoutManager) {
        return new RecyclerViewModel<T, B>(context).layoutManager(layoutManager);
    }

    public static <T extends BaseViewModel, B extends ViewDataBinding> RecyclerViewModel<T, B> gridLayout(Context context, int spanCount, int orientation) {
        return new RecyclerViewModel<T, B>(context).layoutManager(new GridLayoutManager(context, spanCount, orientation, false));
    }

    public RecyclerViewModel<T, B> layoutManager(RecyclerView.LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        if (getRecyclerView() != null) {
            getRecyclerView().setLayoutManager(layoutManager);
        }
        return this;
    }

    /** For a grid: the span each position takes. */
    public RecyclerViewModel<T, B> spanSizeLookup(GridLayoutManager.SpanSizeLookup lookup) {
        ((GridLayoutManager) layoutManager).setSpanSizeLookup(lookup);
        return this;
    }

    public RecyclerViewModel<T, B> itemDecoration(RecyclerView.ItemDecoration decoration) {
        decorations.add(decoration);
        if (getRecyclerView() != null) {
            getRecyclerView().addItemDecoration(decoration);
        }
        return this;
    }

    /** Replaces the adapter (e.g. by a subclass of ViewModelAdapter). */
    public RecyclerViewModel<T, B> setRecyclerAdapter(ViewModelAdapter<B> adapter) {
        this.adapter = adapter;
        if (getRecyclerView() != null) {
            getRecyclerView().setAdapter(adapter);
        }
        return this;
    }

    public ViewModelAdapter<B> getAdapter() {
        return adapter;
    }

    /** Null until the view model is bound. */
    public RecyclerView getRecyclerView() {
        return getView() == null ? null : getView().getBinding().recyclerView;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.view_recycler;
    }

    @Override
    public void onViewAttached(View view) {
        RecyclerView recyclerView = getRecyclerView();
        recyclerView.setLayoutManager(layoutManager != null ? layoutManager : new LinearLayoutManager(getContext()));
        for (RecyclerView.ItemDecoration decoration : decorations) {
            recyclerView.addItemDecoration(decoration);
        }
        recyclerView.setAdapter(adapter);
    }
}
