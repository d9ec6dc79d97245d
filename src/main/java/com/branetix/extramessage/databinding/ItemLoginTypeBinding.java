/*
 * Abstract binding that keeps the LoginTypeViewModel for a login-type item. The concrete subclass
 * stores it in setViewModel, flags a rebind, and reads it back when drawing views or handling
 * clicks.
 */
package com.branetix.extramessage.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import com.branetix.extramessage.startup.LoginTypeViewModel;

public abstract class ItemLoginTypeBinding extends ViewDataBinding {
    /**
     * Left null until setViewModel is called.
     */
    @Bindable
    protected LoginTypeViewModel viewModel;

    protected ItemLoginTypeBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setViewModel(@Nullable LoginTypeViewModel viewModel);

    @Nullable
    public LoginTypeViewModel getViewModel() {
        return viewModel;
    }
}
