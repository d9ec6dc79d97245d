/*
 * Abstract binding that holds the LoginTypeCircleViewModel for its item layout. The concrete
 * subclass sets it, schedules a rebind, and uses it for the icon and for clicks.
 */
package com.branetix.extramessage.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import com.branetix.extramessage.startup.LoginTypeCircleViewModel;

public abstract class ItemLoginTypeCircleBinding extends ViewDataBinding {
    /**
     * Null until setViewModel runs; getViewModel returns it unchanged.
     */
    @Bindable
    protected LoginTypeCircleViewModel viewModel;

    protected ItemLoginTypeCircleBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setViewModel(@Nullable LoginTypeCircleViewModel viewModel);

    @Nullable
    public LoginTypeCircleViewModel getViewModel() {
        return viewModel;
    }
}
