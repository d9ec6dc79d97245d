/*
 * Abstract binding base for a gender choice dialog, exposing the man, woman and cancel text views
 * and holding a GenderDialogViewModel.
 */
package com.branetix.extramessage.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.branetix.extramessage.viewmodel.share.GenderDialogViewModel;

public abstract class GenderDialogBinding extends ViewDataBinding {
    /**
     * The three views arrive from the subclass constructor in man, woman, cancel order; swapping
     * the arguments there would swap the fields.
     */
    @NonNull
    public final TextView tvMan;
    @NonNull
    public final TextView tvWoman;
    @NonNull
    public final TextView tvCancel;
    @Bindable
    protected GenderDialogViewModel viewModel;

    protected GenderDialogBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, TextView tvMan, TextView tvWoman, TextView tvCancel) {
        super(bindingComponent, root, localFieldCount);
        this.tvMan = tvMan;
        this.tvWoman = tvWoman;
        this.tvCancel = tvCancel;
    }

    /**
     * Subclasses store and bind the model; getViewModel returns null until one is set.
     */
    public abstract void setViewModel(@Nullable GenderDialogViewModel viewModel);

    @Nullable
    public GenderDialogViewModel getViewModel() {
        return viewModel;
    }
}
