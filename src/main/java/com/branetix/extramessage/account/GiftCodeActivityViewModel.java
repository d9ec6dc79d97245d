/*
 * Runs the gift code redemption screen. On each attach it binds a toolbar whose right action
 * redeems the text held in giftCode, and then overwrites that text with the clipboard contents. A
 * redemption calls the user repository on an IO thread. The result comes back on the main thread
 * and is shown through a new ExchangeStatusHelper. A non-success status or a non-network error
 * raises showError, while unknown-host and timeout errors show a snackbar instead.
 */
package com.branetix.extramessage.account;

import android.annotation.SuppressLint;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.view.View;

import com.branetix.extramessage.R;
import com.branetix.extramessage.api.repository.UserRepository;
import com.branetix.extramessage.databinding.GiftCodeBinding;
import com.branetix.extramessage.entity.response.RedeemEntity;
import com.branetix.extramessage.http.HttpResponse;
import com.branetix.extramessage.utils.AppUtils;
import com.branetix.extramessage.view.activity.user.RedeemRuleActivity;
import com.branetix.extramessage.viewmodel.share.ToolbarViewModel;

import io.galvafen.library.AppManager;
import io.galvafen.library.functions.Action0;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.ActivityInterface;
import io.galvafen.utils.common.ResHelper;
import io.galvafen.utils.common.UIHelper;
import io.galvafen.utils.util.Strings;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * 礼物码兑换
 */
public class GiftCodeActivityViewModel extends BaseViewModel<ActivityInterface<GiftCodeBinding>> {

    /**
     * Replaced on every response, so it only ever refers to the helper for the latest result.
     */
    private ExchangeStatusHelper statusHelper;

    /**
     * Starts empty, then on attach is replaced by the clipboard text.
     */
    public ObservableField<String> giftCode = new ObservableField<>("");
    /**
     * Raised after a non-success status or a non-network error. This class only ever sets it to
     * true.
     */
    public ObservableBoolean showError = new ObservableBoolean(false);

    @SuppressWarnings("unchecked")
    @Override
    public void onViewAttached(View view) {
        // The toolbar is bound first and the clipboard prefill runs second. Both run on every
        // attach, so a re-attach replaces whatever the user had typed.
        initExchangeDialog();
        fillClipboardCode();
    }

    private void initExchangeDialog() {
        ToolbarViewModel viewModel = new ToolbarViewModel.ToolbarBuilder().setTitle(ResHelper.getString(R.string.exchange_gift_code)).bindActivity(getView().getActivity())
                .setRightText(ResHelper.getString(R.string.exchange))
                .setRightAction(new Action0() {
                    @Override
                    public void call() {
                        // An empty code sends no request and shows no message, so tapping the
                        // action appears to do nothing.
                        if (Strings.isNotEmpty(giftCode.get())){
                            exchangeCode(giftCode.get());
                        }
                    }
                })
                .build();
        ViewModelHelper.bind(getView().getBinding().toolbarContainer, this, viewModel);
    }

    @SuppressLint("CheckResult")
    private void exchangeCode(String code) {
        // The request subscribes on the IO scheduler, while both consumers run on the main thread
        // because they touch the binding, the toast and the snackbar. The returned Disposable is
        // not kept.
        UserRepository.getInstance().redeemExchangeCode(code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HttpResponse<RedeemEntity>>() {
                    @Override
                    public void accept(HttpResponse<RedeemEntity> response) throws Exception {
                        // Success is decided only by the status string equal to "success". Any
                        // other status value counts as a failure, even if data is present.
                        boolean isSuccess = Strings.isEquals(response.getStatus(), "success");
                        // Each response gets its own helper. On success its title comes from the
                        // response data; on failure it comes from the response message.
                        statusHelper = isSuccess ?
                                new ExchangeStatusHelper(getContext(), response.getData().getTitle()) :
                                new ExchangeStatusHelper(getContext(), response.getMessage());
                        // On failure the helper's title and the shown text are the same response
                        // message. On success the message argument is ignored, and the text comes
                        // from exchange_success filled with the data title.
                        statusHelper.showResult(isSuccess, response.getMessage());
                        if (!isSuccess){
                            showError.set(true);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Unknown-host and timeout errors show a network message. Every other
                        // error sets the error state.
                        if (throwable instanceof UnknownHostException||
                                throwable instanceof SocketTimeoutException) {
                            //noinspection ConstantConditions
                            UIHelper.snackBar(AppManager.currentActivity().findViewById(android.R.id.content), "网络错误");
                        } else {
                            showError.set(true);
                        }
                    }
                });
    }

    /**
     * 填充剪贴板中的激活码
     */
    private void fillClipboardCode() {
        // Whatever AppUtils returns for the clipboard is placed in the field without any check on
        // its contents.
        giftCode.set(AppUtils.getClipboardText(getContext()));
    }

    /**
     * 礼物码规则点击
     * @param view view
     */
    public void onRuleClick(View view) {
        // Takes a View so it can serve as a click handler; the view itself is not read.
        RedeemRuleActivity.launch(getContext());
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.activity_gift_code;
    }
}
