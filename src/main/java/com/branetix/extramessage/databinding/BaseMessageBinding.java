/*
 * Abstract data-binding base for a layout that exposes a view model variable and an included
 * header binding. Registering the header as a contained binding routes the header's rebind
 * requests through this parent.
 */
package com.branetix.extramessage.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;

import com.branetix.extramessage.account.RedeemRuleViewModel;

public abstract class BaseMessageBinding extends ViewDataBinding {
    // variables
    @Bindable
    protected RedeemRuleViewModel viewModel;

    @NonNull
    public final HeaderBinding header;

    protected BaseMessageBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, HeaderBinding header) {
        super(_bindingComponent, _root, _localFieldCount);
        this.header = header;
        setContainedBinding(this.header);
    }
}
