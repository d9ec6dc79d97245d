/*
 * Abstract binding base for a gradual title layout, keeping a GradualTitleViewModel and exposing
 * no views directly.
 */
package com.branetix.extramessage.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import com.branetix.extramessage.viewmodel.share.GradualTitleViewModel;

public abstract class GradualTitleBinding extends ViewDataBinding {
    @Bindable
    protected GradualTitleViewModel viewModel;

    protected GradualTitleBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    /**
     * Subclasses store the model and rebind; getViewModel just reads the field back, null before
     * any set.
     */
    public abstract void setViewModel(@Nullable GradualTitleViewModel viewModel);

    @Nullable
    public GradualTitleViewModel getViewModel() {
        return viewModel;
    }
}
