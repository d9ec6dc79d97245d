/*
 * One purchase record row. At construction it copies the order's head image, fee, name,
 * introduction, pay time, ornament and whether it has codes into bound fields. On attach it draws
 * the head image, falling back to a bundled drawable when it is empty, and a wrapping row of story
 * tags. Tapping copy opens a dialog listing the order's codes and listens on the "clip_board" bus
 * channel. When the clipboard text equals one of this order's codes, the clipboard is overwritten
 * with the formatted share template. The listener lasts until the next copy tap or onDestroy.
 */
package com.branetix.extramessage.account;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.branetix.extramessage.R;
import com.branetix.extramessage.consumer.RxConsumerFactory;
import com.branetix.extramessage.databinding.ItemPurchaseBinding;
import com.branetix.extramessage.entity.OrderEntity;
import com.branetix.extramessage.entity.response.CodeEntity;
import com.branetix.extramessage.utils.AppUtils;
import com.branetix.extramessage.view.dialog.CodeListDialog;
import com.branetix.extramessage.view.widget.MarginItemDecoration;

import io.galvafen.library.core.image.PhotoLoader;
import io.galvafen.library.rx.bus.RxBus;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.RecyclerViewModel;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.ViewInterface;
import io.galvafen.utils.common.ResHelper;
import io.galvafen.utils.util.Collections;
import io.galvafen.utils.util.Strings;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;

import java.util.ArrayList;
import java.util.List;

public class PurchaseItemViewModel extends BaseViewModel<ViewInterface<ItemPurchaseBinding>> {
    private OrderEntity order;
    public ObservableField<String> head = new ObservableField<>("");
    public ObservableField<String> totalFee = new ObservableField<>();
    public ObservableField<String> name = new ObservableField<>();
    public ObservableField<String> introduction = new ObservableField<>();
    /**
     * Set once from order.codes in the constructor; it is not recomputed afterwards.
     */
    public ObservableBoolean hasCodes = new ObservableBoolean(false);
    public ObservableField<String> payTime = new ObservableField<>();
    public ObservableField<String> ornament = new ObservableField<>("");
    /**
     * At most one bus listener per row: onCopyClick disposes the previous one before subscribing,
     * so repeated taps do not stack handlers.
     */
    private Disposable clipSubscription;
    private RecyclerViewModel<BaseViewModel, ViewDataBinding> itemsViewModel;

    public PurchaseItemViewModel(OrderEntity order) {
        this.order = order;
        this.head.set(order.getDetail().getHead());
        this.totalFee.set(order.getTotalFee());
        this.name.set(order.getDetail().getName());
        this.introduction.set(order.getDetail().getIntroduction());
        this.hasCodes.set(Collections.isNotEmpty(order.codes));
        this.payTime.set(order.getPayTime());
        this.ornament.set(order.getDetail().getOrnament());
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_purchase;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (clipSubscription != null) {
            RxBus.dispose(clipSubscription);
        }
    }

    @Override
    public void onViewAttached(View view) {
        bindTags();
        // An empty head URL falls back to the bundled monthly-subscription drawable.
        if (Strings.isEmpty(head.get())) {
            PhotoLoader.displayImage(getContext(), getView().getBinding().ivHead, R.drawable.ic_monthly_subscription, null);
        } else {
            PhotoLoader.displayImage(getContext(), getView().getBinding().ivHead, head.get(), null);
        }
    }

    /**
     * 显示订单的 story tags
     */
    private void bindTags() {
        FrameLayout container = getView().getBinding().tagsContainer;
        // Clearing the container first means attaching again does not add a second tag list beside
        // the old one.
        container.removeAllViews();
        // Horizontal scrolling is disabled so the tags wrap onto new lines inside the parent list
        // instead of scrolling sideways.
        FlexboxLayoutManager manager = new FlexboxLayoutManager(getContext()) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        manager.setJustifyContent(JustifyContent.FLEX_START);
        manager.setFlexWrap(FlexWrap.WRAP);
        manager.setAlignItems(AlignItems.STRETCH);
        // Tags are spaced by a dp_9 right margin through the item decoration.
        itemsViewModel = new RecyclerViewModel<BaseViewModel, ViewDataBinding>(getContext())
                .layoutManager(manager)
                .itemDecoration(new MarginItemDecoration()
                        .setRight(ResHelper.getDimensionPixelOffsets(R.dimen.dp_9)));
        ViewModelHelper.bind(container, this, itemsViewModel);

        // The adapter is cleared before the tags are added, so only this order's tags appear.
        itemsViewModel.getAdapter().clear();
        itemsViewModel.getAdapter().addAll(buildTags());
        itemsViewModel.getAdapter().notifyDataSetChanged();
    }

    private List<BaseViewModel> buildTags() {
        List<BaseViewModel> tags = new ArrayList<>();
        // One text tag per story string, in list order; an empty story list leaves the tag row
        // empty.
        for (String tag : order.detail.getStory()) {
            tags.add(new io.galvafen.viewmodel.common.TextViewModel.Builder().content(tag)
                            .background(R.drawable.shape_stroke_a979797)
                            .gravity(Gravity.CENTER)
                            .height(R.dimen.dp_21)
                            .paddingLeft(R.dimen.dp_6)
                            .paddingRight(R.dimen.dp_6)
                            .textColor(R.color.white)
                            .textSize(R.dimen.font_12)
                            .build());
        }
        return tags;
    }

    public void onCopyClick(View view) {
        if (clipSubscription != null) {
            RxBus.dispose(clipSubscription);
        }
        // when one of this order's codes lands on the clipboard, replace it with the share template text
        clipSubscription = RxBus.getDefault()
                                .receiveEvent(String.class, "clip_board")
                                .doOnNext(new Consumer<String>() {
                                    @Override
                                    public void accept(String data) {
                                        // Each code is compared with the whole clipboard text
                                        // using equals, and the loop stops at the first match. For
                                        // example, with codes A1 and B2 and clipboard text "B2",
                                        // the template is filled with the order title, "B2" and
                                        // the download link.
                                        List<CodeEntity> myCodes = order.getCodes();
                                        for (CodeEntity code : myCodes) {
                                            if (code.getCode()
                                                    .equals(data)) {
                                                String content =
                                                        String.format(getStrings(R.string.copy_template), order.detail.getTitle(), data,
                                                                "https://downloads.example/app");
                                                AppUtils.copyToClipboard(content);
                                                break;
                                            }
                                        }
                                    }
                                })
                                .subscribe(Functions.emptyConsumer(), RxConsumerFactory.logErrorConsumer("PurchaseItemViewModel", "registerListener"));

        // The listener is already subscribed by the time the code dialog opens.
        new CodeListDialog(getContext(), order.getCodes()).show();
    }
}
