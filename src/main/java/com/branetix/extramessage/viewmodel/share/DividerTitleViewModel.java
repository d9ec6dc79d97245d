/*
 * Holds the text for a divider row with a title; the string passed to the constructor goes into an
 * observable field that the item_divider_title layout binds to.
 */
package com.branetix.extramessage.viewmodel.share;

import android.databinding.ObservableField;
import android.view.View;

import com.branetix.extramessage.R;
import com.branetix.extramessage.databinding.DividerTitleBinding;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;

public class DividerTitleViewModel extends BaseViewModel<ViewInterface<DividerTitleBinding>> {
    /**
     * Public observable, so callers can change the title after construction.
     */
    public ObservableField<String> title = new ObservableField<>();

    public DividerTitleViewModel(String title) {
        this.title.set(title);
    }

    @Override
    public void onViewAttached(View view) {

    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_divider_title;
    }
}
