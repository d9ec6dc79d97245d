/*
 * Dialog that loads the URL given at construction into a WebView when the view attaches. The
 * WebView gets outside-overlay scrollbars, zoom turned off and a transparent background. The close
 * click dismisses the dialog.
 */
package com.branetix.extramessage.viewmodel.feed;

import android.databinding.ObservableField;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebView;

import com.branetix.extramessage.R;
import com.branetix.extramessage.databinding.ProducerDialogBinding;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.DialogInterface;
import io.galvafen.utils.common.ResHelper;

public class ProducerDialogViewModel extends BaseViewModel<DialogInterface<ProducerDialogBinding>>{

    private String url;
    /**
     * Resolved from resources once, when the view model is built.
     */
    public ObservableField<String> title = new ObservableField<>(ResHelper.getString(R.string.producer));

    public ProducerDialogViewModel(String url) {
        this.url = url;
    }

    private void loadPage() {
        // Reads the binding, so this is only valid once the view is attached, which is where
        // onViewAttached calls it.
        WebView webView = getView().getBinding().webView;
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.getSettings().setSupportZoom(false);
        //加载需要显示的网页
        webView.loadUrl(url);
        //设置背景颜色 透明
        webView.setBackgroundColor(Color.TRANSPARENT);
    }

    public void onCloseClick(View view) {
        getView().getDialog().dismiss();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewAttached(View view) {
        loadPage();
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.dialog_producer;
    }
}
