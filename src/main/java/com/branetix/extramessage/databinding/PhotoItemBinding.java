/*
 * Abstract binding base that holds a PhotoItemViewModel in a bindable field and exposes one
 * ImageView. Storing and applying the model is left to the subclass that implements setViewModel.
 */
package com.branetix.extramessage.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;
import com.branetix.extramessage.viewmodel.photo.PhotoItemViewModel;

/** Base binding of res/layout/item_photo.xml (implemented by ItemPhotoBinding). */
public abstract class PhotoItemBinding extends ViewDataBinding {
    public final ImageView ivPhoto;
    @Bindable
    protected PhotoItemViewModel viewModel;

    /**
     * The ImageView is passed in by the subclass and kept in a final field, so its reference stays
     * fixed.
     */
    protected PhotoItemBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, ImageView ivPhoto) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivPhoto = ivPhoto;
    }

    public abstract void setViewModel(PhotoItemViewModel viewModel);
}
