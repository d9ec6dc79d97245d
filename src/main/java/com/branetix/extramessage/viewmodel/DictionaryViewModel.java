/*
 * Shows the cached dictionaries as a two-column grid, with each category as a full-width title row
 * followed by its entries. Loading is lazy: attaching only styles the list and subscribes to an
 * update event on the bus, and that event just marks the data stale. The list is rebuilt from the
 * cache in onShown when it is stale or the adapter is empty. The home screen's tab switching calls
 * onShown through the Refreshable interface.
 */
package com.branetix.extramessage.viewmodel;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.branetix.extramessage.R;
import com.branetix.extramessage.base.Refreshable;
import com.branetix.extramessage.cache.ChatArchiveManager;
import com.branetix.extramessage.entity.response.DictionaryEntity;
import com.branetix.extramessage.view.widget.SectionGridItemDecoration;
import com.branetix.extramessage.viewmodel.dictionary.DictionaryItemViewModel;
import com.branetix.extramessage.viewmodel.share.DividerTitleViewModel;
import com.branetix.extramessage.viewmodel.share.StatusViewModel;
import com.branetix.extramessage.viewmodel.share.ToolbarViewModel;

import io.galvafen.library.rx.RxActions;
import io.galvafen.library.rx.RxVMLifecycle;
import io.galvafen.library.rx.bus.RxBus;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.RecyclerViewModel;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.ViewInterface;
import io.galvafen.utils.common.ResHelper;
import io.galvafen.viewmodel.common.RecyclerPageViewModel;
import io.galvafen.viewmodel.databinding.RecyclerPageBinding;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class DictionaryViewModel extends RecyclerPageViewModel<ViewInterface<RecyclerPageBinding>> implements Refreshable {

    /**
     * Starts true so the first onShown loads data; it is cleared before each load.
     */
    private boolean needsRefresh = true;

    @Override
    public void initHeader(ViewGroup container) {
        ToolbarViewModel toolbar = new ToolbarViewModel.ToolbarBuilder()
                .setTitle(getStrings(R.string.tab_mark_book))
                .build();
        ViewModelHelper.bind(container, this, new StatusViewModel());
        ViewModelHelper.bind(container, this, toolbar);
    }

    @Override
    protected RecyclerViewModel<BaseViewModel, ViewDataBinding> createRecyclerViewModel() {
        // Uses two spans per row, and the item decoration is given the same count of 2. With the
        // lookup below, title, item, item, item lays out as rows [title], [item item], [item].
        return RecyclerViewModel.gridLayout(getContext(), 2, RecyclerView.VERTICAL)
                .itemDecoration(new SectionGridItemDecoration(ResHelper.getDimensionPixelOffsets(R.dimen.dp_13), 2))
                .spanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // Reads the adapter at layout time, so it always sees the current items;
                        // every model other than a title takes one cell.
                        if (getAdapter().get(position) instanceof DividerTitleViewModel) {
                            return 2;
                        } else {
                            return 1;
                        }
                    }
                });
    }

    @Override
    public void onViewAttached(View view) {
        getRecyclerView().setBackgroundResource(R.color.a16102e);
        getRecyclerView().setPadding(
                ResHelper.getDimensionPixelOffsets(R.dimen.dp_15),
                ResHelper.getDimensionPixelOffsets(R.dimen.dp_5),
                ResHelper.getDimensionPixelOffsets(R.dimen.dp_15),
                0
        );
        // The content view shows at once. Data loads only when onShown() is called, not on attach.
        showContentView();
        subscribeUpdates();
    }

    private void subscribeUpdates() {
        // The event's string payload is ignored. Any event on this tag only sets needsRefresh, so
        // the reload waits for the next onShown. The subscription is bound to this view model's
        // lifecycle.
        RxBus.getDefault()
                .receiveEvent(String.class, "dictionary_update_bus")
                .compose(RxVMLifecycle.bindViewModel(this))
                .subscribe(
                        new Consumer<String>() {
                            @Override
                            public void accept(String name) {
                                needsRefresh = true;
                            }
                        }, RxActions.printThrowable(DictionaryViewModel.class.getName() + "_updateObserver")
                );
    }

    /**
     * 加载所有字典
     */
    private void loadDictionaries() {
        //取出所有的字典分类
        List<BaseViewModel> models = new ArrayList<>();
        // Reads the whole cache on every load and flattens it into one list in category order,
        // each title followed by its entries.
        List<DictionaryEntity> dictionaries = ChatArchiveManager.getInstance().getDictionaryCache().getDictionaries();
        for (int i = 0; i < dictionaries.size(); i++) {
            //分类添加一个title
            models.add(new DividerTitleViewModel(dictionaries.get(i).getTitle()));
            //添加每个分类下的字典item
            for (int j = 0; j < dictionaries.get(i).getDictionaries().size(); j++) {
                models.add(new DictionaryItemViewModel(dictionaries.get(i).getDictionaries().get(j)));
            }
        }

        // Clear, addAll and a full notifyDataSetChanged replace the whole list at once, with no
        // per-item updates.
        getAdapter().clear();
        getAdapter().addAll(models);
        getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onShown() {
        // The empty-adapter check means an empty cache is read again on every showing.
        if (needsRefresh || getAdapter().getItemCount() == 0) {
            needsRefresh = false;
            loadDictionaries();
        }
    }
}
