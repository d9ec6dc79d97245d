/*
 * List item whose label and name fields start with fixed literal text, not resource strings;
 * nothing in this class changes them, and attaching does nothing.
 */
package com.branetix.extramessage.viewmodel.feed;

import android.databinding.ObservableField;
import android.view.View;

import com.branetix.extramessage.R;
import com.branetix.extramessage.databinding.ProducerBinding;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;

/**
 * 制作人
 */
public class ProducerViewModel extends BaseViewModel<ViewInterface<ProducerBinding>> {

    public ObservableField<String> label = new ObservableField<>("制作人");
    public ObservableField<String> name = new ObservableField<>("张三");

    @Override
    public int getItemLayoutId() {
        return R.layout.item_producer;
    }

    @Override
    public void onViewAttached(View view) {

    }
}
