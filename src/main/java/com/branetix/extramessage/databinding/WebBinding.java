/*
 * Base binding for the web screen. It holds the toolbar container, the web view and the gift
 * button found in the layout, plus the WebViewModel, and leaves setViewModel to the subclass that
 * does the binding.
 */
package com.branetix.extramessage.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.branetix.extramessage.viewmodel.WebViewModel;

/** Base binding of res/layout/activity_web.xml (implemented by ActivityWebBinding). */
public abstract class WebBinding extends ViewDataBinding {
    public final FrameLayout toolbarContainer;
    public final WebView webView;
    public final TextView giftButton;
    @Bindable
    protected WebViewModel viewModel;

    protected WebBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, FrameLayout toolbarContainer, WebView webView, TextView giftButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.toolbarContainer = toolbarContainer;
        this.webView = webView;
        this.giftButton = giftButton;
    }

    public abstract void setViewModel(WebViewModel viewModel);
}
