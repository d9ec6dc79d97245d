/*
 * Loads one paged feeder rank list for a story and appends rows as pages arrive. requestParams
 * holds the story id and type for every request, and its page number is updated before each fetch.
 * The first load starts on attach, and later ones come from the load-more callback. Each response
 * page is split into entries, mapped to rows, collected and inserted at the end of the adapter.
 * currentPage then moves past the page returned. Crowns are shown only for the total type.
 */
package com.branetix.extramessage.viewmodel.feed;

import android.annotation.SuppressLint;
import android.view.View;

import com.branetix.extramessage.api.repository.StoryRepository;
import com.branetix.extramessage.dto.PageDTO;
import com.branetix.extramessage.entity.response.FeedUserEntity;

import io.galvafen.library.rx.RxActions;
import io.galvafen.library.rx.RxVMLifecycle;
import io.galvafen.library.viewmodel.view.ViewInterface;
import io.galvafen.utils.util.Collections;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Feed rank list
 */

public class FeedRankListViewModel extends io.galvafen.viewmodel.common.RecyclerPageViewModel<ViewInterface<io.galvafen.viewmodel.databinding.RecyclerPageBinding>> {


    /**
     * Reused across requests; only the page key changes between calls.
     */
    private Map<String, String> requestParams = new HashMap<>();

    /**
     * Pagination info
     */
    private PageDTO pageDto;

    /**
     * Current page number
     */
    private int currentPage;

    /**
     * True only when type is exactly total. It is passed to each row as its showCrown flag.
     */
    private boolean totalRanking = true;

    public FeedRankListViewModel(int storyId, String type) {
        requestParams.put("id", String.valueOf(storyId));
        requestParams.put("type", type);
        // type must be non-null, since equals is called on it.
        totalRanking = type.equals("total");
    }

    @SuppressLint("CheckResult")
    private void loadFeedRank() {
        // The first request sends page 0, the int field's default. Later requests send the
        // returned page plus one.
        requestParams.put("page", String.valueOf(currentPage));
        StoryRepository.getInstance().fetchPayRank(requestParams)
                .compose(RxVMLifecycle.bindViewModel(this))
                // disperse
                .concatMap(new Function<PageDTO<FeedUserEntity>, ObservableSource<FeedUserEntity>>() {
                    @Override
                    public ObservableSource<FeedUserEntity> apply(PageDTO<FeedUserEntity> dto) throws Exception {
                        // Keeps the latest page info so the finally and success handlers can read
                        // it.
                        pageDto = dto;
                        return Observable.fromIterable(dto.getData());
                    }
                }).map(new Function<FeedUserEntity, FeedRankItemViewModel>() {
            @Override
            public FeedRankItemViewModel apply(FeedUserEntity entity) throws Exception {
                return new FeedRankItemViewModel(entity, totalRanking);
            }
        }).toList()
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        showContentView();
                        // Runs on success and on error. Load more is closed when no page info has
                        // arrived yet or the server reports the last page; e.g. an error on the
                        // first load leaves pageDto null, which closes it.
                        getAdapter().onFinishLoadMore(pageDto == null || pageDto.isLastPage());
                    }
                })
                .subscribe(new Consumer<List<FeedRankItemViewModel>>() {
                    @Override
                    public void accept(List<FeedRankItemViewModel> items) throws Exception {
                        if (Collections.isNotEmpty(items)) {
                            // New rows are announced as an inserted range; e.g. 20 existing rows
                            // plus 10 new ones gives notifyItemRangeInserted(20, 10).
                            final int start = getAdapter().getItemCount();
                            getAdapter().addAll(items);
                            getAdapter().notifyItemRangeInserted(start, items.size());
                        }

                        if (pageDto != null) {
                            // Taken from the server's page number instead of a local counter; e.g.
                            // a returned page 2 makes the next request ask for page 3.
                            currentPage = pageDto.getCurrentPage() + 1;
                        }
                    }
                }, RxActions.printThrowable(FeedRankListViewModel.class.getName() + "_getFeedRank"));
    }

    @Override
    public void onViewAttached(View view) {
        loadFeedRank();
    }

    @Override
    public void onLoadMore() {
        // Reuses the same request. Only the page parameter moves the list forward.
        loadFeedRank();
    }
}
