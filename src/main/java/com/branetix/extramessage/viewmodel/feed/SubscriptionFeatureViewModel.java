/*
 * List item view model for one subscription benefit line. It shows a text and a coloured dot
 * picked from a fixed cycle of four drawables by the item's position.
 */
package com.branetix.extramessage.viewmodel.feed;

import android.databinding.ObservableField;
import android.view.View;

import com.branetix.extramessage.R;
import com.branetix.extramessage.databinding.ItemSubscriptionFeatureBinding;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;

public class SubscriptionFeatureViewModel extends BaseViewModel<ViewInterface<ItemSubscriptionFeatureBinding>> {
    public ObservableField<String> text = new ObservableField<>("");
    /**
     * The dot drawables are cycled in this order; the index computed in the constructor selects
     * one.
     */
    private int[] dotColors = new int[] {
            R.drawable.ic_dot_pink,
            R.drawable.ic_dot_light_blue,
            R.drawable.ic_dot_dark_blue,
            R.drawable.ic_dot_purple,
    };
    private int position;

    public SubscriptionFeatureViewModel(String title, int position) {
        this.text.set(title);
        // The index is shifted by one and wrapped: position 0 gives 1, 3 gives 0 and 4 gives 1.
        // Java's remainder keeps the sign, so the position must be -1 or greater.
        this.position = (position + 1) % dotColors.length;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_subscription_feature;
    }

    @Override
    public void onViewAttached(View v) {
        // The dot is set on attach because it needs the bound image view.
        getView().getBinding().ivDot.setImageResource(dotColors[position]);
    }
}
