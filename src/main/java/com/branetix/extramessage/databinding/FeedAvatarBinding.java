/*
 * Holds a FeedAvatarViewModel for the subclass to bind, with no getter, so callers can set the
 * model but cannot read it back through the binding.
 */
package com.branetix.extramessage.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import com.branetix.extramessage.viewmodel.feed.FeedAvatarViewModel;

/** Base binding of res/layout/item_feed_avatar.xml (implemented by ItemFeedAvatarBinding). */
public abstract class FeedAvatarBinding extends ViewDataBinding {
    @Bindable
    protected FeedAvatarViewModel viewModel;

    protected FeedAvatarBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setViewModel(FeedAvatarViewModel viewModel);
}
