/*
 * Abstract binding that holds the InputEvaluateViewModel for an item layout. Subclasses store the
 * view model through setViewModel and mark the views for rebinding, and getViewModel returns the
 * held instance.
 */
package com.branetix.extramessage.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.Nullable;
import android.view.View;

import com.branetix.extramessage.viewmodel.feed.InputEvaluateViewModel;

public abstract class ItemInputEvaluateBinding extends ViewDataBinding {
    /**
     * Null until setViewModel runs; the subclass reads it on each rebind and in its text listener.
     */
    @Bindable
    protected InputEvaluateViewModel viewModel;

    protected ItemInputEvaluateBinding(DataBindingComponent bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setViewModel(@Nullable InputEvaluateViewModel viewModel);

    @Nullable
    public InputEvaluateViewModel getViewModel() {
        return viewModel;
    }
}
