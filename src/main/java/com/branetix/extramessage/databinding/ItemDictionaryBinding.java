/*
 * Declares the abstract binding for a dictionary item, holding the DictionaryItemViewModel that
 * subclasses bind; _localFieldCount goes straight to ViewDataBinding as the number of observable
 * slots.
 */
package com.branetix.extramessage.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import com.branetix.extramessage.viewmodel.dictionary.DictionaryItemViewModel;

/** Base binding of res/layout/item_dictionary.xml (implemented by ItemDictionaryBinding2). */
public abstract class ItemDictionaryBinding extends ViewDataBinding {
    @Bindable
    protected DictionaryItemViewModel viewModel;

    protected ItemDictionaryBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setViewModel(DictionaryItemViewModel viewModel);
}
