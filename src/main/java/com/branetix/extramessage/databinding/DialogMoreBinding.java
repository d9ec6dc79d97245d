/*
 * Abstract binding for the "more" popup layout that holds the MorePopupWindow it binds to. The
 * subclass owns the views and implements setViewModel.
 */
package com.branetix.extramessage.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import com.branetix.extramessage.viewmodel.popup.MorePopupWindow;

/** Base binding of res/layout/dialog_more.xml (implemented by DialogMoreBinding2). */
public abstract class DialogMoreBinding extends ViewDataBinding {
    @Bindable
    protected MorePopupWindow viewModel;

    protected DialogMoreBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setViewModel(MorePopupWindow viewModel);
}
