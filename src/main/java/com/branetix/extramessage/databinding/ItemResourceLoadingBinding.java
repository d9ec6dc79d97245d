/*
 * Abstract base for the resource-loading item binding, holding the bindable
 * ResourceLoadingViewModel that subclasses push into their views. Subclasses supply setViewModel,
 * which must store the model in viewModel for getViewModel to return it.
 */
package com.branetix.extramessage.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import com.branetix.extramessage.conversation.ResourceLoadingViewModel;

public abstract class ItemResourceLoadingBinding extends ViewDataBinding {
    @Bindable
    protected ResourceLoadingViewModel viewModel;

    protected ItemResourceLoadingBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setViewModel(@Nullable ResourceLoadingViewModel viewModel);

    @Nullable
    public ResourceLoadingViewModel getViewModel() {
        return viewModel;
    }
}
