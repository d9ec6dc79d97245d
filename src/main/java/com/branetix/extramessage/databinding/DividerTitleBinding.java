/*
 * Abstract binding base for a divider-with-title layout, keeping a DividerTitleViewModel for a
 * subclass to bind into the views.
 */
package com.branetix.extramessage.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import com.branetix.extramessage.viewmodel.share.DividerTitleViewModel;

public abstract class DividerTitleBinding extends ViewDataBinding {
    @Bindable
    protected DividerTitleViewModel viewModel;

    protected DividerTitleBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    /**
     * Implementations store the model and schedule the rebind; getViewModel only reads the field
     * back, null before the first set.
     */
    public abstract void setViewModel(@Nullable DividerTitleViewModel viewModel);

    @Nullable
    public DividerTitleViewModel getViewModel() {
        return viewModel;
    }
}
