/*
 * View model for a small list item that offers a monthly subscription. Its labels come from string
 * resources, and each time the view attaches it copies the price from the entity given at
 * construction. On attach it also switches the button text to the renew string when the current
 * user's membership is available. A tap on the subscribe button passes that same entity to the
 * callback installed through setCallback.
 */
package com.branetix.extramessage.viewmodel.feed;

import android.databinding.ObservableField;
import android.view.View;

import com.branetix.extramessage.AppContext;
import com.branetix.extramessage.R;
import com.branetix.extramessage.databinding.ItemProductSubscriptionSmallBinding;
import com.branetix.extramessage.entity.MonthlySubscriptionInfoEntity;
import com.branetix.extramessage.model.User;
import com.branetix.extramessage.model.manager.UserManager;

import io.galvafen.library.functions.Action1;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;

public class MonthlySubscriptionViewModel extends BaseViewModel<ViewInterface<ItemProductSubscriptionSmallBinding>> {
    public ObservableField<String> monthlyTitle = new ObservableField<>(AppContext.getInstance().getString(R.string.monthly_subscription));
    public ObservableField<String> priceTag = new ObservableField<>(AppContext.getInstance().getString(R.string.monthly_subscription_price_tag));
    public ObservableField<String> price = new ObservableField<>("");
    public ObservableField<String> suffix = new ObservableField<>(AppContext.getInstance().getString(R.string.monthly_subscription_suffix));
    public ObservableField<String> subscribeText = new ObservableField<>(AppContext.getInstance().getString(R.string.monthly_subscription_subscribe));
    /**
     * Receives the entity when the subscribe button is tapped; setCallback must run before the
     * first click because onSubscribeClick calls it directly.
     */
    public Action1<MonthlySubscriptionInfoEntity> callback;
    private MonthlySubscriptionInfoEntity subscriptionInfo;

    public MonthlySubscriptionViewModel(MonthlySubscriptionInfoEntity subscriptionInfo) {
        this.subscriptionInfo = subscriptionInfo;
    }

    public MonthlySubscriptionViewModel setCallback(Action1<MonthlySubscriptionInfoEntity> callback) {
        this.callback = callback;
        return this;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_product_subscription_small;
    }

    @Override
    public void onViewAttached(View v) {
        // The current user is read on every attach, so the button text reflects the membership
        // state at bind time.
        User user = UserManager.getInstance().getUserProperty().get();
        // The text is only ever changed to the renew string here and is never set back, so a
        // recycled instance that once showed renew keeps it.
        if (user.isMembershipAvailable()) {
            subscribeText.set(getStrings(R.string.monthly_subscription_renew));
        }
        price.set(subscriptionInfo.getMonthlySubscriptionProductPrice());
    }

    public void onSubscribeClick(View v) {
        callback.call(subscriptionInfo);
    }
}
