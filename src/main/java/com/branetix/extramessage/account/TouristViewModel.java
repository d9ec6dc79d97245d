/*
 * Backs the list item shown to a tourist user, binding a title, a login-enabled flag and an action
 * text to the item_user_info_tourist layout; chained setters swap in observables owned by the
 * caller, and the attach hook does nothing.
 */
package com.branetix.extramessage.account;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.view.View;

import com.branetix.extramessage.AppContext;
import com.branetix.extramessage.R;
import com.branetix.extramessage.databinding.ItemUserInfoTouristBinding;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;

public class TouristViewModel extends BaseViewModel<ViewInterface<ItemUserInfoTouristBinding>> {
    /**
     * Defaults to the monthly subscription string, the same resource the subscription item starts
     * with.
     */
    public ObservableField<String> title = new ObservableField<>(AppContext.getInstance().getString(R.string.monthly_subscription));
    public ObservableBoolean loginEnabled = new ObservableBoolean(false);
    /**
     * Its value is null until setActionText replaces the whole observable.
     */
    public ObservableField<String> actionText = new ObservableField<>();

    public TouristViewModel setLoginEnabled(ObservableBoolean loginEnabled) {
        this.loginEnabled = loginEnabled;
        return this;
    }

    public TouristViewModel setTitle(ObservableField<String> title) {
        this.title = title;
        return this;
    }

    public TouristViewModel setActionText(ObservableField<String> actionText) {
        this.actionText = actionText;
        return this;
    }

    @Override
    public void onViewAttached(final View view) {
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_user_info_tourist;
    }
}
