/*
 * Abstract binding base that holds a SavePhotoDialogViewModel and exposes one TextView named
 * tvSave. Storing and applying the model is left to the subclass that implements setViewModel.
 */
package com.branetix.extramessage.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.TextView;
import com.branetix.extramessage.viewmodel.share.SavePhotoDialogViewModel;

/** Base binding of res/layout/dialog_download_photo.xml (implemented by DialogDownloadPhotoBinding). */
public abstract class SavePhotoDialogBinding extends ViewDataBinding {
    public final TextView tvSave;
    @Bindable
    protected SavePhotoDialogViewModel viewModel;

    /**
     * The TextView is supplied by the subclass and stored once in a final public field for direct
     * use by callers.
     */
    protected SavePhotoDialogBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, TextView tvSave) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvSave = tvSave;
    }

    public abstract void setViewModel(SavePhotoDialogViewModel viewModel);
}
