/*
 * Abstract binding base that holds a LiveDialogViewModel in a bindable field. It declares no views
 * and leaves storing and applying the model to whichever subclass implements setViewModel.
 */
package com.branetix.extramessage.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import com.branetix.extramessage.viewmodel.photo.LiveDialogViewModel;

/** Base binding of res/layout/dialog_live.xml (implemented by DialogLiveBinding). */
public abstract class LiveDialogBinding extends ViewDataBinding {
    @Bindable
    protected LiveDialogViewModel viewModel;

    protected LiveDialogBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setViewModel(LiveDialogViewModel viewModel);
}
