/*
 * Abstract binding base that holds a ProductInfoViewModel and exposes one ImageView named ivHead.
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

import com.branetix.extramessage.viewmodel.feed.ProductInfoViewModel;

public abstract class ProductInfoBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivHead;
    @Bindable
    protected ProductInfoViewModel viewModel;

    /**
     * The ImageView is passed in by the subclass and assigned once, so the reference stays the
     * same for the life of the binding.
     */
    protected ProductInfoBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, ImageView ivHead) {
        super(bindingComponent, root, localFieldCount);
        this.ivHead = ivHead;
    }

    public abstract void setViewModel(@Nullable ProductInfoViewModel viewModel);

    @Nullable
    public ProductInfoViewModel getViewModel() {
        // Returns null until some implementation assigns the field.
        return viewModel;
    }
}
