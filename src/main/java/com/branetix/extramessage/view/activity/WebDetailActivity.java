/*
 * Web page screen whose WebViewModel is built from the type and URL carried in the launching
 * intent. start writes those extras, and newViewModel reads them back when the framework asks for
 * the model.
 */
package com.branetix.extramessage.view.activity;

import android.content.Context;
import android.content.Intent;

import com.branetix.extramessage.viewmodel.WebViewModel;

import io.galvafen.library.viewmodel.BaseViewModel;

public class WebDetailActivity extends BaseActivity {

    public static void start(Context context, String type, String url) {
        Intent intent = new Intent(context, WebDetailActivity.class);
        // The keys "url_type" and "url_url" must match those read in newViewModel; a missing extra
        // reaches the view model as null.
        intent.putExtra("url_type", type);
        intent.putExtra("url_url", url);
        context.startActivity(intent);
    }

    @Override
    public BaseViewModel createViewModel() {
        return newViewModel();
    }

    /**
     * create view model
     */
    public WebViewModel newViewModel() {
        // Reads the intent when the view model is created, so the screen must be launched with the
        // intent that start builds.
        return new WebViewModel(getIntent().getStringExtra("url_type"), getIntent().getStringExtra("url_url"));
    }

    @Override
    public void onViewAttached(BaseViewModel viewModel) {
        bindViewModel((WebViewModel) viewModel);
    }

    public void bindViewModel(WebViewModel viewModel) {

    }

}
