/*
 * Shows the user's purchase records as a paged list and watches the system clipboard while the
 * page is open. Each load fetches one page from UserRepository, turns its orders into
 * PurchaseItemViewModel rows and appends them. pageNumber and page record where the next
 * onLoadMore starts and whether more pages remain. The clipboard listener is registered on attach
 * and removed on destroy. Copied text it accepts is republished on the "clip_board" bus channel,
 * where a purchase row can react to one of its codes.
 */
package com.branetix.extramessage.account;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.branetix.extramessage.R;
import com.branetix.extramessage.api.repository.UserRepository;
import com.branetix.extramessage.dto.PageDTO;
import com.branetix.extramessage.entity.OrderEntity;
import com.branetix.extramessage.viewmodel.share.ToolbarViewModel;

import io.galvafen.library.rx.RxActions;
import io.galvafen.library.rx.RxVMLifecycle;
import io.galvafen.library.rx.bus.RxBus;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.ActivityInterface;
import io.galvafen.utils.common.ResHelper;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.List;

/**
 * 消费记录页面
 */

public class PurchaseHistoryViewModel extends io.galvafen.viewmodel.common.RecyclerPageViewModel<ActivityInterface<io.galvafen.viewmodel.databinding.RecyclerPageBinding>> {
    /**
     * Next page to request, starting at 1. It advances only when the fetched page is not the last,
     * so after the final page it stays put.
     */
    private int pageNumber = 1;
    /**
     * Kept so onDestroy can unregister the same listener instance it registered.
     */
    private ClipboardManager.OnPrimaryClipChangedListener clipListener;
    /**
     * The last page received. It stays null until the first response, and the finishing step
     * treats null as no more pages.
     */
    private PageDTO page;

    @Override
    public void initHeader(ViewGroup parentContainer) {
        ViewModelHelper.bind(parentContainer, this, new ToolbarViewModel.ToolbarBuilder()
                .setTitle(ResHelper.getString(R.string.purchase_history))
                .bindActivity(getView().getActivity())
                .build());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // getSystemService may return null, so removal is skipped in that case.
        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.removePrimaryClipChangedListener(clipListener);
        }
    }

    @Override
    public void onViewAttached(View view) {
        registerClipboardListener();
        getRecyclerView().setBackgroundResource(R.color.a16102e);
        loadOrders(pageNumber);
    }

    private void registerClipboardListener() {
        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.addPrimaryClipChangedListener(clipListener = new ClipboardManager.OnPrimaryClipChangedListener() {
                @Override
                public void onPrimaryClipChanged() {
                    // No clip, a clip with zero items, or a first item without text (getText null)
                    // all stop here without sending anything.
                    if (clipboard.hasPrimaryClip()) {
                        if (clipboard.getPrimaryClip().getItemCount() > 0) {
                            CharSequence text = clipboard.getPrimaryClip().getItemAt(0).getText();
                            if (text == null) {
                                return;
                            }
                            if (!text.toString()
                                     .contains(getStrings(R.string.copy_template_prefix))) {
                                // text not produced by the copy template is broadcast on the bus
                                RxBus.getDefault().send(text.toString(), "clip_board");
                            }
                        }
                    }

                }
            });
        }
    }

    /**
     * 加载消费记录
     */
    @SuppressLint("CheckResult")
    private void loadOrders(int pageIndex) {
        // Fetch, flatten into single orders, map each to a row, then gather them into one list so
        // the adapter is updated once per page.
        UserRepository.getInstance()
                      .fetchPurchaseRecords(pageIndex)
                      .compose(RxVMLifecycle.bindViewModel(this))
                      .doOnNext(new Consumer<PageDTO<OrderEntity>>() {
                          @Override
                          public void accept(PageDTO<OrderEntity> orderEntityPage) {
                              // For example, if page 1 is not the last, pageNumber becomes 2 and
                              // the next onLoadMore requests page 2.
                              if (!orderEntityPage.isLastPage()) {
                                  pageNumber++;
                              }
                          }
                      })
                      .flatMap(new Function<PageDTO<OrderEntity>, ObservableSource<?
                              extends OrderEntity>>() {
                          @Override
                          public ObservableSource<? extends OrderEntity> apply(@NonNull PageDTO<OrderEntity> orderEntityPageDTO) {
                              // Stored so doFinally can tell the adapter whether this was the last
                              // page.
                              page = orderEntityPageDTO;
                              return Observable.fromIterable(orderEntityPageDTO.getData());
                          }
                      })
                      .map(new Function<OrderEntity, PurchaseItemViewModel>() {
                          @Override
                          public PurchaseItemViewModel apply(@NonNull OrderEntity orderEntity) {
                              return new PurchaseItemViewModel(orderEntity);
                          }
                      })
                      .toList()
                      .observeOn(AndroidSchedulers.mainThread())
                      .doFinally(new Action() {
                          @Override
                          public void run() {
                              showContentView();
                              getAdapter().onFinishLoadMore(page == null || page.isLastPage());
                          }
                      })
                      .subscribe(new Consumer<List<PurchaseItemViewModel>>() {
                          @Override
                          public void accept(List<PurchaseItemViewModel> items) {
                              // Rows are appended, so earlier pages stay above the new ones.
                              getAdapter().addAll(items);
                              getAdapter().notifyDataSetChanged();
                          }
                      }, RxActions.<Throwable>printThrowable());
    }

    @Override
    public void onLoadMore() {
        // Requests the page number left by the previous load.
        loadOrders(pageNumber);
    }


}
