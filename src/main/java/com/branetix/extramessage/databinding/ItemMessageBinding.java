/*
 * Abstract binding that carries the ConversationItemViewModel of a conversation list item. The
 * concrete subclass stores it through setViewModel, schedules a rebind, and calls it when the row
 * is clicked.
 */
package com.branetix.extramessage.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import com.branetix.extramessage.viewmodel.feed.ConversationItemViewModel;

public abstract class ItemMessageBinding extends ViewDataBinding {
    /**
     * Stays null until setViewModel is called; getViewModel returns it as is.
     */
    @Bindable
    protected ConversationItemViewModel viewModel;

    protected ItemMessageBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setViewModel(@Nullable ConversationItemViewModel viewModel);

    @Nullable
    public ConversationItemViewModel getViewModel() {
        return viewModel;
    }
}
