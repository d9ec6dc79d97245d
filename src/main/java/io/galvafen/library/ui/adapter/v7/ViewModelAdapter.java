package io.galvafen.library.ui.adapter.v7;

import android.content.Context;
import android.databinding.ViewDataBinding;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import io.galvafen.library.functions.Action0;
import io.galvafen.library.ui.adapter.v7.hodler.BaseViewHolder;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.BoundView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A RecyclerView adapter whose items are view models: each item's layout id is its view type, and
 * binding a position attaches that item to the holder's view. The items are destroyed with the
 * parent view model. With a load-more listener, binding the last item asks for the next page
 * until onFinishLoadMore reports the last one or disableLoadMore is called.
 */
public class ViewModelAdapter<B extends ViewDataBinding> extends RecyclerView.Adapter<BaseViewHolder<B>> {
    private final Context context;
    private final BaseViewModel parent;
    private final List<BaseViewModel> data = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Action0 loadMoreListener;
    private boolean loadMoreEnabled = true;
    private boolean loading;
    private boolean noMore;

    public ViewModelAdapter(Context context, BaseViewModel parent) {
        this.context = context;
        this.parent = parent;
        parent.lifecycle().filter(event -> (Integer) event == BaseViewModel.EVENT_DESTROY).take(1)
                .subscribe(event -> {
                    for (BaseViewModel item : new ArrayList<>(data)) {
                        item.performDestroy();
                    }
                });
    }

    public List<BaseViewModel> getData() {
        return data;
    }

    public BaseViewModel get(int position) {
        return data.get(position);
    }

    public int size() {
        return data.size();
    }

    public int indexOf(BaseViewModel item) {
        return data.indexOf(item);
    }

    /** Replaces all items. */
    public void setData(Collection<? extends BaseViewModel> items) {
        data.clear();
        data.addAll(items);
    }

    public void add(BaseViewModel item) {
        data.add(item);
    }

    public void addAll(Collection<? extends BaseViewModel> items) {
        data.addAll(items);
    }

    public void set(int position, BaseViewModel item) {
        data.set(position, item);
    }

    public void clear() {
        data.clear();
    }

    public void setOnLoadMoreListener(Action0 listener) {
        this.loadMoreListener = listener;
    }

    public void disableLoadMore() {
        loadMoreEnabled = false;
    }

    /** A page has arrived (or failed); noMore stops further requests. */
    public void onFinishLoadMore(boolean noMore) {
        loading = false;
        this.noMore = noMore;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        return data.get(position).getItemLayoutId();
    }

    @Override
    @SuppressWarnings("unchecked")
    public BaseViewHolder<B> onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        B binding = (B) ViewModelHelper.inflate(inflater, viewType, parent);
        return new BaseViewHolder<>(binding.getRoot(), binding);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder<B> holder, int position) {
        onBindViewBinding(holder, position);
        if (position == getItemCount() - 1 && loadMoreListener != null && loadMoreEnabled && !loading && !noMore) {
            loading = true;
            // not while the RecyclerView is laying out
            handler.post(loadMoreListener::call);
        }
    }

    /** Attaches the item at position to the holder's view. */
    public void onBindViewBinding(BaseViewHolder<B> holder, int position) {
        BaseViewModel item = data.get(position);
        BoundView parentView = parent.getView() instanceof BoundView ? (BoundView) parent.getView() : null;
        ViewModelHelper.attach(item, holder.getBinding(), holder.itemView, new BoundView<>(holder.getBinding(), context,
                parentView != null ? parentView.getActivity() : null, parentView != null ? parentView.getDialog() : null, this));
    }
}
