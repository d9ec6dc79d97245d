/*
 * Abstract binding base that holds a SubscriptionBigViewModel in a bindable field and declares no
 * views. Subclasses implement setViewModel, and getViewModel returns the stored field.
 */
package com.branetix.extramessage.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.Nullable;
import android.view.View;

import com.branetix.extramessage.account.SubscriptionBigViewModel;

public abstract class SubscriptionBigBinding extends ViewDataBinding {
    @Bindable
    protected SubscriptionBigViewModel viewModel;

    protected SubscriptionBigBinding(DataBindingComponent bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setViewModel(@Nullable SubscriptionBigViewModel viewModel);

    @Nullable
    public SubscriptionBigViewModel getViewModel() {
        // Returns null until some implementation assigns the field.
        return viewModel;
    }
}
