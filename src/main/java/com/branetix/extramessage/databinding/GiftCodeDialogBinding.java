/*
 * Abstract binding base for a gift code dialog, exposing a title container and a recycler
 * container and holding a GiftCodeDialogViewModel.
 */
package com.branetix.extramessage.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;

import com.branetix.extramessage.account.GiftCodeDialogViewModel;

public abstract class GiftCodeDialogBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout titleContainer;
    @NonNull
    public final FrameLayout recyclerContainer;
    @Bindable
    protected GiftCodeDialogViewModel viewModel;

    /**
     * The subclass passes the title container first and the recycler container second; both fields
     * are final and set only here.
     */
    protected GiftCodeDialogBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, FrameLayout titleContainer, FrameLayout recyclerContainer) {
        super(bindingComponent, root, localFieldCount);
        this.titleContainer = titleContainer;
        this.recyclerContainer = recyclerContainer;
    }

    /**
     * Subclasses store and bind the model; getViewModel returns the field as stored, null if none
     * has been set.
     */
    public abstract void setViewModel(@Nullable GiftCodeDialogViewModel viewModel);

    @Nullable
    public GiftCodeDialogViewModel getViewModel() {
        return viewModel;
    }
}
