/*
 * Abstract base for a button layout's binding. It holds the ButtonViewModel in a @Bindable field
 * that subclasses assign in setViewModel, and getViewModel returns whatever was last assigned, or
 * null.
 */
package com.branetix.extramessage.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import com.branetix.extramessage.viewmodel.share.ButtonViewModel;

public abstract class CommonButtonBinding extends ViewDataBinding {
    @Bindable
    protected ButtonViewModel viewModel;

    /**
     * _localFieldCount is the number of observable slots that the subclass registers.
     */
    protected CommonButtonBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setViewModel(@Nullable ButtonViewModel viewModel);

    @Nullable
    public ButtonViewModel getViewModel() {
        return viewModel;
    }
}
