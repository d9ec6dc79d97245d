/*
 * Backs the list item that shows the monthly subscription card. Each public observable field feeds
 * the item_user_info_monthly_subscription layout, and the text fields start from string resources
 * read through AppContext when the object is built. Chainable setters let the caller swap in its
 * own observables. Clicks from the layout reach onClick, which opens a screen chosen by the id of
 * the tapped view.
 */
package com.branetix.extramessage.account;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.view.View;

import com.branetix.extramessage.AppContext;
import com.branetix.extramessage.R;
import com.branetix.extramessage.databinding.ItemUserInfoMonthlySubscriptionBinding;
import com.branetix.extramessage.view.activity.story.SubscriptionIntroductionActivity;
import com.branetix.extramessage.view.activity.user.PersonalInfoActivity;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;

public class MonthlySubscriptionViewModel extends BaseViewModel<ViewInterface<ItemUserInfoMonthlySubscriptionBinding>> {
    /**
     * title and header start with the same resource string; setHeader can replace header, but
     * title has no setter.
     */
    public ObservableField<String> title = new ObservableField<>(AppContext.getInstance().getString(R.string.monthly_subscription));
    public ObservableField<String> priceTag = new ObservableField<>(AppContext.getInstance().getString(R.string.monthly_subscription_price_tag));
    public ObservableField<String> expiryDate = new ObservableField<>("");
    public ObservableField<String> suffix = new ObservableField<>(AppContext.getInstance().getString(R.string.monthly_subscription_suffix));
    public ObservableField<String> subscribeText = new ObservableField<>(AppContext.getInstance().getString(R.string.monthly_subscription_subscribe));
    public ObservableField<String> userName = new ObservableField<>("");
    public ObservableField<String> header = new ObservableField<>(AppContext.getInstance().getString(R.string.monthly_subscription));
    /**
     * Stays false until a caller supplies its own observable through setMembershipAvailable.
     */
    public ObservableBoolean membershipAvailable = new ObservableBoolean(false);

    /**
     * Each setter replaces the observable object itself, not its value, so the item then shares
     * state with the caller: later changes the caller makes to that object show in the item.
     * Returning this allows chained calls.
     */
    public MonthlySubscriptionViewModel setMembershipAvailable(ObservableBoolean membershipAvailable) {
        this.membershipAvailable = membershipAvailable;
        return this;
    }

    public MonthlySubscriptionViewModel setUserName(ObservableField<String> userName) {
        this.userName = userName;
        return this;
    }

    @Override
    public void onViewAttached(final View view) {
    }

    public void onClick(View view) {
        switch (view.getId()) {
            // The name and the avatar fall through to one case, so both open the personal info
            // screen; ids not listed here do nothing.
            case R.id.tv_user_name:
            case R.id.iv_avatar:
                PersonalInfoActivity.launch(getContext());
                break;
            case R.id.tv_subscribe_now:
                SubscriptionIntroductionActivity.launch(getContext());
                break;
        }
    }

    public MonthlySubscriptionViewModel setHeader(ObservableField<String> header) {
        this.header = header;
        return this;
    }

    public MonthlySubscriptionViewModel setSubscribeText(ObservableField<String> subscribeText) {
        this.subscribeText = subscribeText;
        return this;
    }

    public MonthlySubscriptionViewModel setExpiryDate(ObservableField<String> expiryDate) {
        this.expiryDate = expiryDate;
        return this;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_user_info_monthly_subscription;
    }
}
