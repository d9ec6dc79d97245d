/*
 * Abstract binding base that holds a PayStatusViewModel in a bindable field and declares no views.
 * Subclasses store the model through setViewModel, and getViewModel returns that field.
 */
package com.branetix.extramessage.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.Nullable;
import android.view.View;

import com.branetix.extramessage.viewmodel.feed.PayStatusViewModel;

public abstract class PayStatusBinding extends ViewDataBinding {
    @Bindable
    protected PayStatusViewModel viewModel;

    protected PayStatusBinding(DataBindingComponent bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setViewModel(@Nullable PayStatusViewModel viewModel);

    @Nullable
    public PayStatusViewModel getViewModel() {
        // Returns null until some implementation assigns the field.
        return viewModel;
    }
}
