/*
 * Backs a loading item view whose text comes from the observable message field. Calling setMessage
 * updates the field, and data binding passes the change to the layout inflated from
 * item_resource_loading. Attaching the view does nothing extra.
 */
package com.branetix.extramessage.conversation;

import android.databinding.ObservableField;
import android.view.View;

import com.branetix.extramessage.R;
import com.branetix.extramessage.databinding.ItemResourceLoadingBinding;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;

public class ResourceLoadingViewModel extends BaseViewModel<ViewInterface<ItemResourceLoadingBinding>> {

    public ObservableField<String> message = new ObservableField<>();

    public void setMessage(String message) {
        this.message.set(message);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_resource_loading;
    }

    @Override
    public void onViewAttached(View view) {

    }

}
