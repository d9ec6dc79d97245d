/*
 * Abstract binding base for a hint dialog, keeping a HintDialogViewModel for a subclass to bind
 * and exposing no views.
 */
package com.branetix.extramessage.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import com.branetix.extramessage.viewmodel.share.HintDialogViewModel;

public abstract class HintDialogBinding extends ViewDataBinding {
    @Bindable
    protected HintDialogViewModel viewModel;

    protected HintDialogBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    /**
     * Subclasses store the model and rebind; getViewModel only reads the field back, null before
     * the first set.
     */
    public abstract void setViewModel(@Nullable HintDialogViewModel viewModel);

    @Nullable
    public HintDialogViewModel getViewModel() {
        return viewModel;
    }
}
