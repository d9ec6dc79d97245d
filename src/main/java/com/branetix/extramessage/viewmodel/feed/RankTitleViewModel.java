/*
 * List item view model that shows one title string, set once in the constructor, in the rank title
 * layout; it does nothing when attached.
 */
package com.branetix.extramessage.viewmodel.feed;

import android.databinding.ObservableField;
import android.view.View;

import com.branetix.extramessage.R;
import com.branetix.extramessage.databinding.ItemRankTitleBinding;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;

public class RankTitleViewModel extends BaseViewModel<ViewInterface<ItemRankTitleBinding>> {
    /**
     * Starts null and holds the constructor argument after construction.
     */
    public ObservableField<String> title = new ObservableField<>();

    public RankTitleViewModel(String title) {
        this.title.set(title);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_rank_title;
    }

    @Override
    public void onViewAttached(View v) {

    }
}
