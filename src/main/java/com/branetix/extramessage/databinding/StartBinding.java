/*
 * Abstract binding base that holds a StartViewModel and exposes two views: a TextView named
 * startButton and a LinearLayout named loginTypeContainer. Subclasses implement setViewModel, and
 * getViewModel returns the shared protected field.
 */
package com.branetix.extramessage.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.branetix.extramessage.startup.StartViewModel;

public abstract class StartBinding extends ViewDataBinding {
    @NonNull
    public final TextView startButton;

    @NonNull
    public final LinearLayout loginTypeContainer;

    @Bindable
    protected StartViewModel viewModel;

    /**
     * Both views come from the subclass in this order and are stored once in final fields. They
     * have different types, so swapping the arguments would fail to compile.
     */
    protected StartBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, TextView startButton, LinearLayout loginTypeContainer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.startButton = startButton;
        this.loginTypeContainer = loginTypeContainer;
    }

    public abstract void setViewModel(@Nullable StartViewModel viewModel);

    @Nullable
    public StartViewModel getViewModel() {
        // Returns null until some implementation assigns the field.
        return viewModel;
    }
}
