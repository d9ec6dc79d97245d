/*
 * Title row for a purchase list. It holds the title text and an optional click listener set
 * through a chained setter, and does nothing on attach.
 */
package com.branetix.extramessage.viewmodel.feed;

import android.databinding.ObservableField;
import android.view.View;

import com.branetix.extramessage.R;

import io.galvafen.library.viewmodel.BaseViewModel;

/**
 * 购买列表标题
 */
public class PurchaseTitleViewModel extends BaseViewModel {

    public ObservableField<String> title = new ObservableField<>("");
    /**
     * Stays null unless setClickListener is called; this class never calls it itself.
     */
    public View.OnClickListener clickListener;

    public PurchaseTitleViewModel(String title) {
        this.title.set(title);
    }

    public PurchaseTitleViewModel setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        // Returns this so the call can chain right after the constructor.
        return this;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewAttached(View view) {

    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_purchase_list_title;
    }
}
