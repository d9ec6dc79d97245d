/*
 * Abstract binding base that holds a StatusViewModel in a bindable field and declares no views.
 * Subclasses implement setViewModel, and getViewModel returns the stored field.
 */
package com.branetix.extramessage.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import com.branetix.extramessage.viewmodel.share.StatusViewModel;

public abstract class StatusBinding extends ViewDataBinding {
    @Bindable
    protected StatusViewModel viewModel;

    protected StatusBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setViewModel(@Nullable StatusViewModel viewModel);

    @Nullable
    public StatusViewModel getViewModel() {
        // Returns null until some implementation assigns the field.
        return viewModel;
    }
}
