/*
 * Abstract binding base that holds a ProductPriceViewModel in a bindable field and declares no
 * views. Subclasses implement setViewModel, and getViewModel returns the stored field.
 */
package com.branetix.extramessage.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.Nullable;
import android.view.View;

import com.branetix.extramessage.viewmodel.feed.ProductPriceViewModel;

public abstract class ProductPriceBinding extends ViewDataBinding {
    @Bindable
    protected ProductPriceViewModel viewModel;

    protected ProductPriceBinding(DataBindingComponent bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setViewModel(@Nullable ProductPriceViewModel viewModel);

    @Nullable
    public ProductPriceViewModel getViewModel() {
        // Returns null until an implementation assigns the field.
        return viewModel;
    }
}
