/*
 * Holds the PayMethodViewModel for a pay-method item; a concrete subclass implements setViewModel
 * to store the model and schedule a rebind, and getViewModel only reads the field back.
 */
package com.branetix.extramessage.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.Nullable;
import android.view.View;

import com.branetix.extramessage.viewmodel.feed.PayMethodViewModel;

public abstract class ItemPayMethodBinding extends ViewDataBinding {
    /**
     * Written by the subclass setter; may be null.
     */
    @Bindable
    protected PayMethodViewModel viewModel;

    protected ItemPayMethodBinding(DataBindingComponent bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setViewModel(@Nullable PayMethodViewModel viewModel);

    @Nullable
    public PayMethodViewModel getViewModel() {
        return viewModel;
    }
}
