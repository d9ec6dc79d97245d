/*
 * Abstract binding for a picture item that exposes its picture container frame and holds the
 * MorePictureViewModel, which the subclass sets and rebinds.
 */
package com.branetix.extramessage.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.FrameLayout;
import com.branetix.extramessage.viewmodel.feed.MorePictureViewModel;

/** Base binding of res/layout/item_more_picture.xml (implemented by ItemMorePictureBinding2). */
public abstract class ItemMorePictureBinding extends ViewDataBinding {
    /**
     * Filled from bindings[5], which is found by id; no pass in executeBindings changes it.
     */
    public final FrameLayout pictureContainer;
    /**
     * Null until setViewModel runs.
     */
    @Bindable
    protected MorePictureViewModel viewModel;

    protected ItemMorePictureBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, FrameLayout pictureContainer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.pictureContainer = pictureContainer;
    }

    public abstract void setViewModel(MorePictureViewModel viewModel);
}
