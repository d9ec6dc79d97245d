/*
 * Abstract binding base that holds a SplashViewModel and exposes one ImageView named splashImage.
 * Subclasses implement setViewModel, and getViewModel returns the shared protected field.
 */
package com.branetix.extramessage.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import com.branetix.extramessage.viewmodel.SplashViewModel;

public abstract class SplashBinding extends ViewDataBinding {
    @NonNull
    public final ImageView splashImage;

    @Bindable
    protected SplashViewModel viewModel;

    /**
     * The ImageView comes from the subclass and is assigned once to a final field, so it cannot be
     * swapped later.
     */
    protected SplashBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, ImageView splashImage) {
        super(_bindingComponent, _root, _localFieldCount);
        this.splashImage = splashImage;
    }

    public abstract void setViewModel(@Nullable SplashViewModel viewModel);

    @Nullable
    public SplashViewModel getViewModel() {
        // Returns null until some implementation assigns the field.
        return viewModel;
    }
}
