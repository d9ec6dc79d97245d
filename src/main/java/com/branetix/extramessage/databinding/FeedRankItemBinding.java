/*
 * Holds a FeedRankItemViewModel for a subclass to bind into the item row.
 */
package com.branetix.extramessage.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import com.branetix.extramessage.viewmodel.feed.FeedRankItemViewModel;

/** Base binding of res/layout/item_feed_rank.xml (implemented by ItemFeedRankBinding). */
public abstract class FeedRankItemBinding extends ViewDataBinding {
    @Bindable
    protected FeedRankItemViewModel viewModel;

    protected FeedRankItemBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    /**
     * Only a setter is declared, so the stored model is visible just to subclasses and this
     * package through the protected field.
     */
    public abstract void setViewModel(FeedRankItemViewModel viewModel);
}
