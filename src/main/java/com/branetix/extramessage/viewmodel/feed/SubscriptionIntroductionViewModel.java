/*
 * Screen view model that introduces the monthly subscription benefits and the user's membership
 * status. The toolbar is bound once on attach. Each resume refreshes the user profile and fetches
 * the card detail, and each pause disposes that request, so results arrive only while the screen
 * is in the foreground. A successful response is stored, and fillData then rebuilds the benefit
 * list and updates the observable fields the layout binds to. Share launches a feed for the loaded
 * detail and does nothing before the first response arrives.
 */
package com.branetix.extramessage.viewmodel.feed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.branetix.extramessage.AppContext;
import com.branetix.extramessage.R;
import com.branetix.extramessage.api.repository.OrderRepository;
import com.branetix.extramessage.databinding.ActivitySubscriptionIntroductionBinding;
import com.branetix.extramessage.entity.response.SubscriptionIntroductionDetailEntity;
import com.branetix.extramessage.model.manager.UserManager;
import com.branetix.extramessage.utils.FeedLauncher;
import com.branetix.extramessage.utils.ToastUtils;
import com.branetix.extramessage.view.dialog.MessageDialog;
import com.branetix.extramessage.viewmodel.share.ToolbarViewModel;

import io.galvafen.library.functions.Action0;
import io.galvafen.library.rx.RxActions;
import io.galvafen.library.rx.RxHelper;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.RecyclerViewModel;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.ActivityInterface;
import io.galvafen.utils.common.ResHelper;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

public class SubscriptionIntroductionViewModel extends BaseViewModel<ActivityInterface<ActivitySubscriptionIntroductionBinding>> {
    public ObservableField<String> avatarUrl = new ObservableField<>("");
    public ObservableField<String> nickname = new ObservableField<>(AppContext.getInstance().getString(R.string.monthly_subscription));
    public ObservableField<String> expiryText = new ObservableField<>();
    public ObservableField<String> titleText = new ObservableField<>(AppContext.getInstance().getString(R.string.monthly_subscription));
    public ObservableField<String> priceTag = new ObservableField<>(AppContext.getInstance().getString(R.string.monthly_subscription_price_tag));
    public ObservableField<String> price = new ObservableField<>("");
    public ObservableBoolean memberValid = new ObservableBoolean(false);
    public ObservableField<String> suffix = new ObservableField<>(AppContext.getInstance().getString(R.string.monthly_subscription_suffix));
    public ObservableField<String> subscribeText = new ObservableField<>(AppContext.getInstance().getString(R.string.monthly_subscription_subscribe));
    /**
     * Starts with the subscribe string and is replaced with the formatted period only when the
     * membership is valid.
     */
    public ObservableField<String> periodText = new ObservableField<>(AppContext.getInstance().getString(R.string.monthly_subscription_subscribe));
    private RecyclerViewModel<BaseViewModel, ViewDataBinding> benefitList;
    private SubscriptionIntroductionDetailEntity detail;
    /**
     * Holds the request started in the latest onResume so that onPause can dispose it.
     */
    private Disposable detailDisposable;

    private void bindHeader() {
        ToolbarViewModel header = new ToolbarViewModel.ToolbarBuilder()
                .setBackAction(new Action0() {
                    @Override
                    public void call() {
                        getView().getActivity().finish();
                    }
                })
                .setTitle(ResHelper.getString(R.string.monthly_subscription_benefit_intro))
                .build();
        // The header's back action finishes the hosting activity.
        ViewModelHelper.bind(getView().getBinding().flHeader,this, header);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.activity_subscription_introduction;
    }

    @Override
    public void onViewAttached(View v) {
        bindHeader();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The detail is fetched again on every resume, for example when returning from a purchase
        // flow, so the shown status stays current.
        loadDetail();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Disposing the request stops its callbacks, so fillData and the error dialog cannot run
        // while the screen is paused.
        RxHelper.safeDispose(detailDisposable);
    }

    @SuppressLint("CheckResult")
    private void loadDetail() {
        // The profile refresh starts alongside the card request; it is not awaited here.
        UserManager.getInstance().updateUserProfile();
        // This request is not bound to the view model's lifecycle; the pause disposal above is
        // what ends it.
        detailDisposable = OrderRepository.getInstance().fetchCardDetail()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<SubscriptionIntroductionDetailEntity>() {
                    @Override
                    public void accept(SubscriptionIntroductionDetailEntity detail) {
                        // The response is stored first because fillData and onShareClick both read
                        // the field.
                        SubscriptionIntroductionViewModel.this.detail = detail;
                        fillData();
                    }
                })
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) {
                        // An unknown host gets a dialog whose confirm button finishes the screen.
                        // This casts the context to Activity, so the context must be an Activity.
                        if (error instanceof UnknownHostException) {
                            MessageDialog.showTitled(getContext(), getContext().getString(R.string.network_error)
                                    , getContext().getString(R.string.confirm)
                                    , getContext().getString(R.string.network_error_hint), new Action0() {
                                @Override
                                public void call() {
                                    ((Activity)getContext()).finish();
                                }
                            }).show();
                        } else {
                            // Any other error only shows a toast, and the screen stays open.
                            ToastUtils.showFailToastIfAttached(
                                    getContext().getString(R.string.network_error), SubscriptionIntroductionViewModel.this);
                        }
                    }
                })
                .subscribe(Functions.emptyConsumer(), RxActions.printThrowable());
    }

    private void fillData() {
        bindBenefits();
        nickname.set(detail.getNickname());
        avatarUrl.set(detail.getAvatarUrl());
        memberValid.set(detail.isIsMemberValid());
        price.set(detail.getPrice());
        // A valid membership gets the period text formatted with its end value and the renew
        // button text; otherwise both keep their earlier values.
        if (detail.isIsMemberValid()) {
            periodText.set(String.format(getStrings(R.string.monthly_subscription_period), detail.getMemberValidEnd()));
            subscribeText.set(getStrings(R.string.monthly_subscription_renew));
        }
    }

    private void bindBenefits() {
        // A new benefit list is created and bound into the content frame each time a detail
        // arrives, which happens on every resume.
        benefitList = RecyclerViewModel.linerLayout(getContext(), RecyclerView.VERTICAL);
        ViewModelHelper.bind(getView().getBinding().flContent, benefitList);
        benefitList.getRecyclerView().setPadding(0, ResHelper.getDimensionPixelOffsets(R.dimen.dp_10),0 , 0);
        List<BaseViewModel> benefits = new ArrayList<>();
        // Positions 0 to 3 map to dot indexes 1, 2, 3 and 0 in SubscriptionFeatureViewModel.
        benefits.add(new SubscriptionFeatureViewModel(getStrings(R.string.monthly_subscription_benefit_1), 0));
        benefits.add(new SubscriptionFeatureViewModel(getStrings(R.string.monthly_subscription_benefit_2), 1));
        benefits.add(new SubscriptionFeatureViewModel(getStrings(R.string.monthly_subscription_benefit_3), 2));
        benefits.add(new SubscriptionFeatureViewModel(getStrings(R.string.monthly_subscription_benefit_4), 3));
        // The list is cleared before the four benefits are added, so it holds exactly these items.
        benefitList.getAdapter().clear();
        benefitList.getAdapter().addAll(benefits);
        benefitList.getAdapter().notifyDataSetChanged();
    }

    public void onShareClick(View v) {
        // The detail is null until the first successful load, and taps before then are ignored.
        if (detail != null) {
            FeedLauncher.launchFeed(getContext(), String.valueOf(detail.getId()), detail.getType(), this);
        }
    }

}
