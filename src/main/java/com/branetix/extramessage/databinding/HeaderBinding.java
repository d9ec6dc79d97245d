/*
 * Abstract binding base for a header layout, bound to a ToolbarViewModel, with no view fields
 * exposed.
 */
package com.branetix.extramessage.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.Nullable;
import android.view.View;

import com.branetix.extramessage.viewmodel.share.ToolbarViewModel;

public abstract class HeaderBinding extends ViewDataBinding {
    @Bindable
    protected ToolbarViewModel viewModel;

    protected HeaderBinding(DataBindingComponent bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    /**
     * Subclasses store and bind the model; getViewModel returns the field, null until one is set.
     */
    public abstract void setViewModel(@Nullable ToolbarViewModel viewModel);

    @Nullable
    public ToolbarViewModel getViewModel() {
        return viewModel;
    }
}
