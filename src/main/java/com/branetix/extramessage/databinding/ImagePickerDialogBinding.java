/*
 * Abstract binding base for an image source dialog, exposing take-picture, album and cancel text
 * views and holding an ImagePickerDialogViewModel.
 */
package com.branetix.extramessage.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.branetix.extramessage.viewmodel.share.ImagePickerDialogViewModel;

public abstract class ImagePickerDialogBinding extends ViewDataBinding {
    @NonNull
    public final TextView tvTakePicture;
    @NonNull
    public final TextView tvAlbum;
    @NonNull
    public final TextView tvCancel;
    @Bindable
    protected ImagePickerDialogViewModel viewModel;

    /**
     * The views arrive in take-picture, album, cancel order and stay fixed for the binding's life.
     */
    protected ImagePickerDialogBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, TextView tvTakePicture, TextView tvAlbum, TextView tvCancel) {
        super(bindingComponent, root, localFieldCount);
        this.tvTakePicture = tvTakePicture;
        this.tvAlbum = tvAlbum;
        this.tvCancel = tvCancel;
    }

    /**
     * Subclasses store and bind the model; getViewModel reads the field back, null before the
     * first set.
     */
    public abstract void setViewModel(@Nullable ImagePickerDialogViewModel viewModel);

    @Nullable
    public ImagePickerDialogViewModel getViewModel() {
        return viewModel;
    }
}
