/*
 * Abstract binding base for one gift code item, holding a GiftCodeViewModel and exposing no view
 * references.
 */
package com.branetix.extramessage.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.Nullable;
import android.view.View;

import com.branetix.extramessage.account.GiftCodeViewModel;

public abstract class GiftCodeItemBinding extends ViewDataBinding {
    @Bindable
    protected GiftCodeViewModel viewModel;

    protected GiftCodeItemBinding(DataBindingComponent bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    /**
     * Subclasses store and bind the model; getViewModel returns null until a model has been set.
     */
    public abstract void setViewModel(@Nullable GiftCodeViewModel viewModel);

    @Nullable
    public GiftCodeViewModel getViewModel() {
        return viewModel;
    }
}
