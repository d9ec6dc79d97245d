/*
 * Abstract binding base for the gift code screen, exposing a toolbar container and holding a
 * GiftCodeActivityViewModel.
 */
package com.branetix.extramessage.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;

import com.branetix.extramessage.account.GiftCodeActivityViewModel;

public abstract class GiftCodeBinding extends ViewDataBinding {
    /**
     * Set once by the subclass constructor from the inflated layout and never reassigned
     * afterwards.
     */
    @NonNull
    public final FrameLayout toolbarContainer;
    @Bindable
    protected GiftCodeActivityViewModel viewModel;

    protected GiftCodeBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, FrameLayout toolbarContainer) {
        super(bindingComponent, root, localFieldCount);
        this.toolbarContainer = toolbarContainer;
    }

    /**
     * Subclasses store and bind the model; getViewModel reads the field back, null before the
     * first set.
     */
    public abstract void setViewModel(@Nullable GiftCodeActivityViewModel viewModel);

    @Nullable
    public GiftCodeActivityViewModel getViewModel() {
        return viewModel;
    }
}
