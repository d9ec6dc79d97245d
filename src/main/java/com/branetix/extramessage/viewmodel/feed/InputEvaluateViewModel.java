/*
 * Binds a caller-supplied text field to the item_input_evaluate layout. The field object is passed
 * in rather than created here, so the caller keeps the same ObservableField and sees or changes
 * the content the layout binds to.
 */
package com.branetix.extramessage.viewmodel.feed;

import android.databinding.ObservableField;
import android.view.View;

import com.branetix.extramessage.R;
import com.branetix.extramessage.databinding.ItemInputEvaluateBinding;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;

public class InputEvaluateViewModel extends BaseViewModel<ViewInterface<ItemInputEvaluateBinding>> {

    public ObservableField<String> content;

    public InputEvaluateViewModel(ObservableField<String> content) {
        this.content = content;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_input_evaluate;
    }

    @Override
    public void onViewAttached(View view) {

    }
}
