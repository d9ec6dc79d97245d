/*
 * Abstract binding base that holds a ProducerViewModel in a bindable field and declares no views.
 * Storing and applying the model is left to the subclass that implements setViewModel.
 */
package com.branetix.extramessage.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import com.branetix.extramessage.viewmodel.feed.ProducerViewModel;

/** Base binding of res/layout/item_producer.xml (implemented by ItemProducerBinding). */
public abstract class ProducerBinding extends ViewDataBinding {
    @Bindable
    protected ProducerViewModel viewModel;

    protected ProducerBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setViewModel(ProducerViewModel viewModel);
}
