/*
 * Abstract binding base for a divider layout, holding a DividerViewModel for a subclass to bind.
 */
package com.branetix.extramessage.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import com.branetix.extramessage.viewmodel.share.DividerViewModel;

public abstract class DividerBinding extends ViewDataBinding {
    @Bindable
    protected DividerViewModel viewModel;

    protected DividerBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    /**
     * Subclasses store the model and bind it; getViewModel just returns the field, which is null
     * until a model is stored.
     */
    public abstract void setViewModel(@Nullable DividerViewModel viewModel);

    @Nullable
    public DividerViewModel getViewModel() {
        return viewModel;
    }
}
