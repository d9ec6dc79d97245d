package com.branetix.extramessage.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

/**
 * Base of the dialog_tourist and dialog_version_update bindings; each subclass holds its own view
 * model, set through setVariable.
 */
public abstract class DialogTouristBinding2 extends ViewDataBinding {
    protected DialogTouristBinding2(DataBindingComponent _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
