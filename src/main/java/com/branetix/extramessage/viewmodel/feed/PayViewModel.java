/*
 * Creates an order for a story product and takes the user through paying for it. When the view
 * attaches, loadOrder creates the order; the result fills order and builds a one-page list of
 * product info, payment method rows and the total, while the footer button calls startPay.
 * startPay requests payment data for the chosen method and hands it to LoginPayManager, whose
 * outcome lands in payCallback; payCallback opens PayStatusActivity and, on success, records
 * analytics. The selected method lives in one ObservableField shared with every method row.
 */
package com.branetix.extramessage.viewmodel.feed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.databinding.ObservableField;
import android.view.View;
import android.view.ViewGroup;

import com.branetix.extramessage.AppContext;
import com.branetix.extramessage.R;
import com.branetix.extramessage.api.repository.OrderRepository;
import com.branetix.extramessage.cache.ChatArchiveManager;
import com.branetix.extramessage.consumer.RxConsumerFactory;
import com.branetix.extramessage.entity.OrderEntity;
import com.branetix.extramessage.entity.PayInfoEntity;
import com.branetix.extramessage.utils.ToastUtils;
import com.branetix.extramessage.utils.ViewModelLoading;
import com.branetix.extramessage.view.activity.story.PayStatusActivity;
import com.branetix.extramessage.view.dialog.MessageDialog;
import com.branetix.extramessage.viewmodel.share.ButtonViewModel;
import com.branetix.extramessage.viewmodel.share.DividerViewModel;
import com.branetix.extramessage.viewmodel.share.ToolbarViewModel;
import com.branetix.library.LoginPayManager;
import com.branetix.library.enums.PayMethod;
import com.branetix.library.pay.core.PayCallback;
import com.branetix.library.pay.core.PayResult;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.game.UMGameAgent;
import com.xindong.tyrantdb.TyrantdbGameTracker;

import io.galvafen.library.functions.Action0;
import io.galvafen.library.functions.Action1;
import io.galvafen.library.rx.RxActions;
import io.galvafen.library.rx.RxVMLifecycle;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.ActivityInterface;
import io.galvafen.utils.common.ResHelper;
import io.galvafen.utils.util.Strings;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

public class PayViewModel extends io.galvafen.viewmodel.common.RecyclerPageViewModel<ActivityInterface<io.galvafen.viewmodel.databinding.RecyclerPageBinding>> {
    /**
     * selected pay type
     */
    private ObservableField<PayMethod> payMethod = new ObservableField<>();
    /**
     * Each PayMethodViewModel receives the shared payMethod field and this action, so tapping a
     * row sets the field that startPay reads; payMethod stays null until buildPayMethodItems runs.
     */
    private Action1<PayMethod> payMethodAction = new Action1<PayMethod>() {
        @Override
        public void call(PayMethod key) {
            payMethod.set(key);
        }
    };
    /**
     * order info
     */
    private OrderEntity order;
    /**
     * Both ids are fixed by the constructor and are used only to create the order.
     */
    private String storyNo;
    private String productId;
    /**
     * order is non-null by the time these callbacks run, because startPay proceeds only once a
     * method is selected, and that happens only after an order has loaded.
     */
    private PayCallback payCallback = new PayCallback() {
        @Override
        public void onPaySuccess(PayResult result) {
            // The result screen is launched before the cache clear and the analytics, so a failure
            // below cannot keep it from opening.
            openResult(null);
            // 清除图片缓存
            ChatArchiveManager.getInstance().getPhotoCache().clearCache();

            try {
                // getTotalFee() is parsed as a double: a fee of "6.50" reports 6.5 here, 650 as
                // the rounded cent amount, and 6 from intValue, which truncates.
                UMGameAgent.pay(Double.valueOf(order.getTotalFee()),
                        order.getStoryNo() + " " + order.getProductId(),
                        1, Double.valueOf(order.getTotalFee()), getPayTypeCode(result.payType));
                TyrantdbGameTracker.onChargeSuccess(order.getOrderNumber(), // 交易号
                                      order.getStoryNo() + " " + order.getProductId(),
                                      Math.round(Double.valueOf(order.getTotalFee()) * 100), // 付费金额(分)
                                      "CNY", // 币种
                                      Double.valueOf(order.getTotalFee()).intValue(),
                                      getPayTypeName(result.payType));
            } catch (Exception e) {
                // Any exception from parsing or the trackers is reported and swallowed, so the
                // payment flow does not fail on analytics.
                CrashReport.postCatchedException(e);
            }
        }

        @Override
        public void onAppNotInstalled(String result) {
            // Shows a toast only; the page stays open so another method can be picked.
            ToastUtils.showFailToastIfAttached(ResHelper.getString(R.string.not_install_wechat), PayViewModel.this);
        }

        @Override
        public void onPayFail(PayResult result) {
            // A non-empty message makes openResult keep this page open, so the user can try paying
            // again.
            openResult(ResHelper.getString(R.string.pay_fail));
        }

        @Override
        public void onPayCancel(PayResult result) {
            openResult(ResHelper.getString(R.string.pay_cancel));
        }
    };

    /**
     * No work starts here; loadOrder runs from onViewAttached.
     */
    public PayViewModel(String storyNo, String productId) {
        this.storyNo = storyNo;
        this.productId = productId;
    }

    /**
     * 刷新adapter
     */
    private void refreshContent() {
        // buildItems appends to the adapter instead of replacing its contents, so this runs once
        // per loaded order.
        buildItems();
        showContentView();
        // 禁用上拉加载更多
        getAdapter().disableLoadMore();
    }

    /**
     * go to pay result activity
     */
    private void openResult(String failMessage) {
        // Launches through the application context. Success passes null, so the page finishes;
        // fail and cancel pass a message and keep it for another attempt.
        PayStatusActivity.launch(AppContext.getInstance(), order, failMessage);
        if (Strings.isEmpty(failMessage)) {
            // 本界面的作用是创建订单，成功后销毁。
            getView().getActivity().finish();
        }
    }

    /**
     * show error
     */
    private void showError(Throwable throwable) {
        throwable.printStackTrace();
        // An unknown host gets a titled dialog whose confirm action finishes the activity; any
        // other error gets a toast only, and the page stays open.
        if (throwable instanceof UnknownHostException) {
            MessageDialog.showTitled(getContext(),
                    getStrings(R.string.network_error),
                    getStrings(R.string.confirm),
                    getStrings(R.string.network_error_hint),
                    new Action0() {
                        @Override
                        public void call() {
                            ((Activity) getContext()).finish();
                        }
                    }).show();
        } else {
            ToastUtils.showFailToastIfAttached(getStrings(R.string.network_error), this);
        }
    }

    /**
     * 支付方式
     * bilibili  23
     * wxpay     22
     * 其他      21
     */
    private int getPayTypeCode(String payTypeName) {
        int payTypeCode;
        // A String switch throws NullPointerException on a null name; any unlisted name takes the
        // default code 21.
        switch (payTypeName) {
            case "wxpay":
                payTypeCode = 22;
                break;
            case "bilibili":
                payTypeCode = 23;
                break;
            default:
                payTypeCode = 21;
                break;
        }

        return payTypeCode;
    }

    /**
     * 支付方式
     * bilibili  哔哩哔哩
     * wxpay     微信
     * 其他      支付宝
     */
    private String getPayTypeName(String payTypeName) {
        int payTypeNameRes;
        // Uses the same cases as getPayTypeCode so the code and the label agree; the default
        // resolves the alipay string resource.
        switch (payTypeName) {
            case "wxpay":
                payTypeNameRes = R.string.wechat;
                break;
            case "bilibili":
                payTypeNameRes = R.string.bilibili;
                break;
            default:
                payTypeNameRes = R.string.alipay;
                break;
        }

        return getStrings(payTypeNameRes);
    }

    private void buildItems() {
        // Row order is product details, 30dp divider, method title, 5dp divider, one row per
        // PayMethod, 15dp divider, then total price. order must be set, since the first and last
        // rows read it.
        List<BaseViewModel> items = new ArrayList<>();
        items.add(new ProductInfoViewModel(order.getDetail()));
        items.add(new DividerViewModel().setWidth(R.dimen.dp_30));
        items.add(buildPayMethodTitle());
        items.add(new DividerViewModel().setWidth(R.dimen.dp_5));
        items.addAll(buildPayMethodItems());
        items.add(new DividerViewModel().setWidth(R.dimen.dp_15));
        items.add(buildTotalPrice());
        getAdapter().addAll(items);
        getAdapter().notifyDataSetChanged();
    }

    private List<BaseViewModel> buildPayMethodItems() {
        List<BaseViewModel> rs = new ArrayList<>();
        for (PayMethod payMethod : PayMethod.values()) {
            rs.add(new PayMethodViewModel(this.payMethod, payMethod, payMethodAction));
        }
        // Defaults the selection to the first PayMethod constant, so startPay has a method even if
        // no row is tapped; this is the first point where payMethod becomes non-null.
        payMethod.set(PayMethod.values()[0]);
        return rs;
    }

    private BaseViewModel buildPayMethodTitle() {
        return new io.galvafen.viewmodel.common.TextViewModel.Builder()
                .content(ResHelper.getString(R.string.pay_method))
                .textColor(R.color.white)
                .textSize(R.dimen.font_14)
                .marginLeft(R.dimen.dp_15)
                .build();
    }

    private BaseViewModel buildTotalPrice() {
        // total_price is formatted with the order's fee string as its argument.
        return new io.galvafen.viewmodel.common.TextViewModel.Builder()
                .width(-1)
                .gravity(5)
                .content(ResHelper.getString(R.string.total_price, order.getTotalFee()))
                .textColor(R.color.white)
                .marginRight(R.dimen.dp_15)
                .textSize(R.dimen.font_16)
                .build();
    }

    @Override
    public void initHeader(ViewGroup parentView) {
        // Binds a titled toolbar into the header; its back action finishes the activity.
        ViewModelHelper.bind(parentView,
                this,
                new ToolbarViewModel.ToolbarBuilder()
                        .setTitle(ResHelper.getString(R.string.feed))
                        .setBackAction(new Action0() {
                            @Override
                            public void call() {
                                getView().getActivity().finish();
                            }
                        })
                        .build());
    }

    @Override
    public void initFooter(ViewGroup parentView) {
        // The footer button is live before the order loads; startPay returns early then, because
        // payMethod is still null.
        ViewModelHelper.bind(parentView,
                this,
                new ButtonViewModel(getStrings(R.string.immediate_payment), new Action0() {
                    @Override
                    public void call() {
                        startPay();
                    }
                }));
    }

    @Override
    public void onViewAttached(View view) {
        getRecyclerView().setBackgroundResource(R.color.a16102e);
        loadOrder();
    }

    /**
     * create order
     */
    @SuppressLint("CheckResult")
    private void loadOrder() {
        // createOrder runs on io and delivers on the main thread. Because retry(3) sits below
        // doOnSubscribe, each of up to four attempts passes through the loading consumer again;
        // doOnError sits below retry, so the error dialog or toast appears only after the last
        // attempt fails.
        OrderRepository.getInstance()
                .createOrder(String.valueOf(storyNo), productId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(RxConsumerFactory.loadingConsumer(getContext(), getStrings(R.string.loading)))
                .retry(3)
                .compose(RxVMLifecycle.bindViewModel(PayViewModel.this))
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        ViewModelLoading.hideLoadingIfAttached(PayViewModel.this);
                        showError(throwable);
                    }
                })
                .doOnComplete(new Action() {
                    @Override
                    public void run() {
                        // 仅在ViewModel仍绑定时隐藏loading框
                        if (!isAttach()) {
                            return;
                        }
                        ViewModelLoading.hideLoadingIfAttached(PayViewModel.this);
                    }
                })
                .subscribe(new Consumer<OrderEntity>() {
                    @Override
                    public void accept(OrderEntity orderEntity) {
                        // Stores the order before the rows are built, because buildItems and
                        // buildTotalPrice read it.
                        order = orderEntity;
                        refreshContent();
                    }
                }, RxActions.printThrowable());
    }

    /**
     * go to pay
     */
    @SuppressLint("checkResult")
    private void startPay() {
        // Null until the list is built from a loaded order, so this check also stops payment
        // before an order exists.
        if (payMethod.get() == null) {
            return;
        }

        // getParam gives the value sent to payOrder for the chosen method.
        final String payWayType = payMethod.get().getParam();
        // The first subscribeOn puts the request on io; the later subscribeOn(mainThread) makes
        // the subscription, and with it the loading consumer in doOnSubscribe, run on the main
        // thread. doOnTerminate hides the loading on success or error if the view model is still
        // attached.
        OrderRepository.getInstance()
                .payOrder(order.getOrderNumber(), payWayType)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(RxConsumerFactory.loadingConsumer(getContext(),
                        ResHelper.getString(R.string.pay_loading)))
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate(new Action() {
                    @Override
                    public void run() {
                        if (!isAttach()) {
                            return;
                        }
                        ViewModelLoading.hideLoadingIfAttached(PayViewModel.this);
                    }
                })
                .compose(RxVMLifecycle.bindViewModel(PayViewModel.this))
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        showError(throwable);
                    }
                })
                .subscribe(new Consumer<PayInfoEntity>() {
                    @Override
                    public void accept(PayInfoEntity payInfoEntity) {
                        // Hands the server's payment payload to LoginPayManager; the outcome
                        // arrives later in payCallback, not in this stream.
                        LoginPayManager.getInstance()
                                .pay(getView().getActivity(),
                                        payMethod.get(),
                                        payInfoEntity.getResult(),
                                        payCallback);
                    }
                }, RxActions.printThrowable(PayViewModel.class.getName() + "_pay"));
    }
}
