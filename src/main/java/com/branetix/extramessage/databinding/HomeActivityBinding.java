/*
 * Abstract binding base for the home screen, exposing its DrawerLayout, a content FrameLayout and
 * a ControlScrollViewPager, and holding a HomeViewModel.
 */
package com.branetix.extramessage.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.FrameLayout;
import com.branetix.extramessage.viewmodel.HomeViewModel;
import com.galvafen.tab.view.ControlScrollViewPager;

public abstract class HomeActivityBinding extends ViewDataBinding {
    @NonNull
    public final DrawerLayout drawerLayout;

    @NonNull
    public final FrameLayout content;

    @NonNull
    public final ControlScrollViewPager viewPager;

    @Bindable
    protected HomeViewModel viewModel;

    protected HomeActivityBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, DrawerLayout drawerLayout, FrameLayout content, ControlScrollViewPager viewPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.drawerLayout = drawerLayout;
        this.content = content;
        this.viewPager = viewPager;
    }

    /**
     * Subclasses store and bind the model; getViewModel returns the field as it stands, null until
     * a model is set.
     */
    public abstract void setViewModel(@Nullable HomeViewModel viewModel);

    @Nullable
    public HomeViewModel getViewModel() {
        return viewModel;
    }
}
