/*
 * Abstract binding base that keeps a TouristViewModel in a bindable field. Subclasses implement
 * setViewModel to store the model and refresh their views, and getViewModel returns the stored
 * field, which is null until something assigns it.
 */
package com.branetix.extramessage.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.Nullable;
import android.view.View;

import com.branetix.extramessage.account.TouristViewModel;

public abstract class ItemUserInfoTouristBinding extends ViewDataBinding {
    @Bindable
    protected TouristViewModel viewModel;

    protected ItemUserInfoTouristBinding(DataBindingComponent bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    /**
     * ItemUserInfoTouristBinding2 implements this by assigning the field, setting its dirty bit
     * and requesting a rebind.
     */
    public abstract void setViewModel(@Nullable TouristViewModel viewModel);

    @Nullable
    public TouristViewModel getViewModel() {
        return viewModel;
    }
}
