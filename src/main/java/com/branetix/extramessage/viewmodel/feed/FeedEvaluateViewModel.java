/*
 * Drives a comment-posting screen for one order. The header holds a toolbar with a publish button.
 * The list below holds an input item followed by preset comment chips laid out in wrapping rows.
 * The comment field is shared by the input item and every chip, so tapping a chip replaces the
 * text being edited. Publishing requires that no post is in flight and that the text is non-empty.
 * It then posts the comment for the order, retrying once after one second on failure, and finishes
 * the activity on success.
 */
package com.branetix.extramessage.viewmodel.feed;

import android.annotation.SuppressLint;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.branetix.extramessage.R;
import com.branetix.extramessage.api.repository.OrderRepository;
import com.branetix.extramessage.consumer.RxConsumerFactory;
import com.branetix.extramessage.entity.CommonCommentEntity;
import com.branetix.extramessage.entity.OrderEntity;
import com.branetix.extramessage.utils.ToastUtils;
import com.branetix.extramessage.utils.ViewModelLoading;
import com.branetix.extramessage.view.widget.MarginItemDecoration;
import com.branetix.extramessage.viewmodel.share.ToolbarViewModel;

import io.galvafen.library.functions.Action0;
import io.galvafen.library.rx.RxActions;
import io.galvafen.library.rx.RxVMLifecycle;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.RecyclerViewModel;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.ActivityInterface;
import io.galvafen.utils.common.ResHelper;
import io.galvafen.utils.common.ToastHelper;
import io.galvafen.utils.util.Strings;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class FeedEvaluateViewModel extends io.galvafen.viewmodel.common.RecyclerPageViewModel<ActivityInterface<io.galvafen.viewmodel.databinding.RecyclerPageBinding>> {
    private OrderEntity order;
    /**
     * Blocks double submission. It is set true before posting and reset only on error, because
     * success finishes the activity.
     */
    private boolean submitting = false;

    /**
     * Shared text state: handed to InputEvaluateViewModel, overwritten by each chip click and read
     * when publish is pressed.
     */
    private ObservableField<String> comment = new ObservableField<>("");

    public FeedEvaluateViewModel(OrderEntity order) {
        this.order = order;
    }


    /**
     * Apply header(recycler view header) style
     */
    private void applyHeaderStyle() {
        // Only left padding is set on the list. The right and bottom gaps between chips come from
        // the item decoration in createRecyclerViewModel.
        getRecyclerView().setBackgroundResource(R.color.a16102e);
        getRecyclerView().setPadding(ResHelper.getDimensionPixelOffsets(R.dimen.dp_15), 0, 0, 0);
    }

    @SuppressLint("checkResult")
    private void submitComment(final String content) {
        // In order, the chain shows loading on subscribe, delivers results on the main thread and
        // hides loading on terminate. It is bound to this view model's lifecycle and, on error,
        // retries once.
        OrderRepository.getInstance().postComment(order.getOrderNumber(), content)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(RxConsumerFactory.loadingConsumer(getContext(), ResHelper.getString(R.string.dialog_commiting)))
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate(new Action() {
                    @Override
                    public void run() throws Exception {
                        ViewModelLoading.hideLoadingIfAttached(FeedEvaluateViewModel.this);
                    }
                })
                .compose(RxVMLifecycle.bindViewModel(FeedEvaluateViewModel.this))
                .onErrorResumeNext(Observable.timer(1, TimeUnit.SECONDS)
                        .flatMap(new Function<Long, ObservableSource<?>>() {
                            @Override
                            public ObservableSource<?> apply(Long o) throws Exception {
                                // The retry sends the same order number and content after the one
                                // second timer. doOnTerminate sits above this step, so loading is
                                // already hidden when the first attempt ends. If the retry also
                                // fails, doOnError below receives that second error.
                                return OrderRepository.getInstance().postComment(order.getOrderNumber(), content);
                            }
                        }))
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        // Re-enables publish so the user can try again after both attempts have
                        // failed.
                        submitting = false;
                    }
                })
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        ToastUtils.showSuccessToastIfAttached(
                                ResHelper.getString(R.string.evaluate_publish_success), FeedEvaluateViewModel.this);
                        // Closing the screen here is why submitting never needs resetting on
                        // success.
                        getView().getActivity().finish();
                    }
                }).subscribe(Functions.emptyConsumer(),
                RxActions.printThrowable(PayStatusViewModel.class.getName() + "_postComment"));
    }

    /**
     * Pull predefined comments
     */
    @SuppressLint("checkResult")
    private void loadComments() {
        // Fetches the preset comments and emits each one on its own. Each is mapped to a clickable
        // text chip, and toList gathers them into one list for a single adapter update.
        OrderRepository.getInstance().fetchPresupposition()
                .compose(RxVMLifecycle.bindViewModel(FeedEvaluateViewModel.this))
                // disperse
                .flatMap(new Function<List<CommonCommentEntity>, ObservableSource<CommonCommentEntity>>() {
                    @Override
                    public ObservableSource<CommonCommentEntity> apply(List<CommonCommentEntity> entities) throws Exception {
                        // An empty preset list emits nothing, and toList then yields an empty
                        // list, so only the input item gets added.
                        return Observable.fromIterable(entities);
                    }
                })
                .map(new Function<CommonCommentEntity, BaseViewModel>() {
                    @Override
                    public BaseViewModel apply(CommonCommentEntity entity) throws Exception {
                        return new io.galvafen.viewmodel.common.TextViewModel.Builder()
                                .paddingLeft(R.dimen.dp_10)
                                .paddingRight(R.dimen.dp_10)
                                .paddingTop(R.dimen.dp_6)
                                .paddingBottom(R.dimen.dp_6)
                                .content(entity.getContent())
                                .textSize(R.dimen.font_12)
                                .textColor(R.color.white)
                                .background(R.drawable.shape_rec_221c39_stroke_554a7f)
                                .onClick(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Treats the clicked view as a TextView. Its visible text
                                        // replaces whatever comment held, including text typed in
                                        // the input item.
                                        TextView textView = (TextView) v;
                                        comment.set(textView.getText().toString());
                                    }
                                })
                                .build();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate(new Action() {
                    @Override
                    public void run() throws Exception {
                        // doOnTerminate fires on both completion and error, so the content view
                        // appears even if loading the presets fails.
                        showContentView();
                    }
                })
                .toList()
                .subscribe(new Consumer<List<BaseViewModel>>() {
                    @Override
                    public void accept(List<BaseViewModel> baseViewModels) throws Exception {
                        // Added before the chips so the input sits above them, followed by one
                        // full refresh.
                        getAdapter().add(new InputEvaluateViewModel(comment));
                        getAdapter().addAll(baseViewModels);
                        getAdapter().notifyDataSetChanged();
                    }
                }, RxActions.printThrowable());
    }

    @Override
    public void initHeader(ViewGroup header) {
        ViewModelHelper.bind(header, this,
                new ToolbarViewModel.ToolbarBuilder().bindActivity(getView().getActivity())
                        .setTitle(ResHelper.getString(R.string.feed_evaluate))
                        .setRightText(ResHelper.getString(R.string.publish))
                        .setRightAction(new Action0() {
                            @Override
                            public void call() {
                                // Ignores taps while a post is in flight.
                                if (submitting) {
                                    return;
                                }
                                // Empty text shows a prompt and posts nothing.
                                if (Strings.isEmpty(comment.get())) {
                                    ToastHelper.showMessage(getContext(), R.string.please_input_evaluate);
                                    return;
                                }
                                submitting = true;
                                submitComment(comment.get());
                            }
                        }).build());
    }

    @Override
    protected RecyclerViewModel<BaseViewModel, ViewDataBinding> createRecyclerViewModel() {
        RecyclerViewModel viewModel = new RecyclerViewModel(getContext());
        // Disabling horizontal scrolling, together with WRAP below, makes the chips flow into new
        // rows instead of extending sideways.
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getContext()) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        // Chips start at the left, wrap when a row is full and stretch to the height of their row.
        layoutManager.setJustifyContent(JustifyContent.FLEX_START);
        layoutManager.setFlexWrap(FlexWrap.WRAP);
        layoutManager.setAlignItems(AlignItems.STRETCH);
        // Each chip gets 10dp right and bottom margins. The left edge gap comes from the list
        // padding set in applyHeaderStyle.
        viewModel.layoutManager(layoutManager)
                .itemDecoration(new MarginItemDecoration()
                        .setRight(ResHelper.getDimensionPixelOffsets(R.dimen.dp_10))
                        .setBottom(ResHelper.getDimensionPixelOffsets(R.dimen.dp_10)));
        return viewModel;
    }

    @Override
    public void onViewAttached(View view) {
        // Styling comes first. loadComments completes asynchronously and calls showContentView
        // when it ends.
        applyHeaderStyle();
        loadComments();
    }
}
