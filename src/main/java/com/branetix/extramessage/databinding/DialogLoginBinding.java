/*
 * Abstract binding for the login dialog. It holds the close button, the three icon-and-label pairs
 * for the sign-in options, and the view model they report to. A subclass passes in the views from
 * the inflated layout and implements setViewModel, and getViewModel returns whatever was last
 * stored.
 */
package com.branetix.extramessage.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.branetix.extramessage.startup.LoginDialogViewModel;

public abstract class DialogLoginBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivClose;

    @NonNull
    public final ImageView ivQq;

    @NonNull
    public final TextView tvQq;

    @NonNull
    public final ImageView ivWechat;

    @NonNull
    public final TextView tvWechat;

    @NonNull
    public final ImageView ivWeibo;

    @NonNull
    public final TextView tvWeibo;

    /**
     * Written by the subclass's setViewModel and read both by getViewModel and by the subclass's
     * click handling.
     */
    @Bindable
    protected LoginDialogViewModel viewModel;

    /**
     * _localFieldCount goes straight to ViewDataBinding, which sizes its slots for watched
     * observables from it.
     */
    protected DialogLoginBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, ImageView ivClose, ImageView ivQq, TextView tvQq, ImageView ivWechat, TextView tvWechat, ImageView ivWeibo, TextView tvWeibo) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivClose = ivClose;
        this.ivQq = ivQq;
        this.tvQq = tvQq;
        this.ivWechat = ivWechat;
        this.tvWechat = tvWechat;
        this.ivWeibo = ivWeibo;
        this.tvWeibo = tvWeibo;
    }

    public abstract void setViewModel(@Nullable LoginDialogViewModel viewModel);

    @Nullable
    public LoginDialogViewModel getViewModel() {
        return viewModel;
    }
}
