/*
 * One selectable payment method row. Several rows can share one selectedMethod field. A click
 * calls the listener with this row's method only when that method differs from the current
 * selection. The row never writes selectedMethod itself, so updating the selection is up to the
 * listener.
 */
package com.branetix.extramessage.viewmodel.feed;

import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.view.View;

import com.branetix.extramessage.R;
import com.branetix.extramessage.databinding.ItemPayMethodBinding;
import com.branetix.library.enums.PayMethod;

import io.galvafen.library.functions.Action1;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;
import io.galvafen.utils.common.ResHelper;

/**
 * 支付方式选择ViewModel
 */
public class PayMethodViewModel extends BaseViewModel<ViewInterface<ItemPayMethodBinding>> {

    public ObservableInt icon = new ObservableInt();
    public ObservableField<String> title = new ObservableField<>();
    public Action1<PayMethod> listener;
    /**
     * Shared with the other rows and the caller; this row only reads it.
     */
    public ObservableField<PayMethod> selectedMethod;
    public PayMethod payMethod;

    public PayMethodViewModel(ObservableField<PayMethod> selectedMethod, PayMethod payMethod, Action1<PayMethod> listener) {
        this.listener = listener;
        this.selectedMethod = selectedMethod;
        this.payMethod = payMethod;
        // The icon and title are resolved once from the enum's resource ids.
        icon.set(payMethod.getIconRes());
        title.set(ResHelper.getString(payMethod.getTitleRes()));
    }

    public void onItemClick(View view) {
        // If the shared field already holds this row's method, the click is ignored. If it holds
        // another method or null, the listener runs.
        if (selectedMethod.get() != payMethod){
            listener.call(payMethod);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewAttached(View view) {

    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_pay_method;
    }
}
