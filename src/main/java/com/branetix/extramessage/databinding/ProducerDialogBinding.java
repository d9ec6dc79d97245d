/*
 * Abstract binding base that holds a ProducerDialogViewModel and exposes one WebView. Storing and
 * applying the model is left to the subclass that implements setViewModel.
 */
package com.branetix.extramessage.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.webkit.WebView;
import com.branetix.extramessage.viewmodel.feed.ProducerDialogViewModel;

/** Base binding of res/layout/dialog_producer.xml (implemented by DialogProducerBinding). */
public abstract class ProducerDialogBinding extends ViewDataBinding {
    public final WebView webView;
    @Bindable
    protected ProducerDialogViewModel viewModel;

    /**
     * The WebView is supplied by the subclass and stored once in a final public field.
     */
    protected ProducerDialogBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, WebView webView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.webView = webView;
    }

    public abstract void setViewModel(ProducerDialogViewModel viewModel);
}
