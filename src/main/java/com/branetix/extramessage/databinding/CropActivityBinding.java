/*
 * Abstract base for the crop screen binding. It exposes the CropView found by the subclass, and
 * keeps the CropViewModel in a @Bindable field that subclasses assign in setViewModel and
 * getViewModel returns, possibly null.
 */
package com.branetix.extramessage.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.branetix.extramessage.viewmodel.CropViewModel;
import com.cropview.CropView;

public abstract class CropActivityBinding extends ViewDataBinding {
    @NonNull
    public final CropView cropView;
    @Bindable
    protected CropViewModel viewModel;

    /**
     * localFieldCount is the number of observable slots that the subclass registers.
     */
    protected CropActivityBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, CropView cropView) {
        super(bindingComponent, root, localFieldCount);
        this.cropView = cropView;
    }

    public abstract void setViewModel(@Nullable CropViewModel viewModel);

    @Nullable
    public CropViewModel getViewModel() {
        return viewModel;
    }
}
