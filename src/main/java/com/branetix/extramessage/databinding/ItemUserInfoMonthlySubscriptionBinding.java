/*
 * Abstract base for the monthly-subscription user-info binding. It exposes the avatar, user-name
 * and subscribe-now views as public fields and holds the bindable MonthlySubscriptionViewModel.
 * Subclasses pass in the three views from their own view lookup and implement setViewModel, which
 * must fill viewModel for getViewModel to return it.
 */
package com.branetix.extramessage.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.branetix.extramessage.account.MonthlySubscriptionViewModel;

public abstract class ItemUserInfoMonthlySubscriptionBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivAvatar;
    @NonNull
    public final TextView tvUserName;
    @NonNull
    public final TextView tvSubscribeNow;
    @Bindable
    protected MonthlySubscriptionViewModel viewModel;

    /**
     * localFieldCount is passed straight to ViewDataBinding as the number of observable slots the
     * subclass uses.
     */
    protected ItemUserInfoMonthlySubscriptionBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, ImageView ivAvatar, TextView tvUserName, TextView tvSubscribeNow) {
        super(bindingComponent, root, localFieldCount);
        this.ivAvatar = ivAvatar;
        this.tvUserName = tvUserName;
        this.tvSubscribeNow = tvSubscribeNow;
    }

    public abstract void setViewModel(@Nullable MonthlySubscriptionViewModel viewModel);

    @Nullable
    public MonthlySubscriptionViewModel getViewModel() {
        return viewModel;
    }
}
