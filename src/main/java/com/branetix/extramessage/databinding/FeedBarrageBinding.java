/*
 * Abstract binding base for a comment barrage item, exposing the avatar image view and holding a
 * CommentBarrageViewModel.
 */
package com.branetix.extramessage.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import com.branetix.extramessage.viewmodel.feed.CommentBarrageViewModel;

public abstract class FeedBarrageBinding extends ViewDataBinding {
    /**
     * Public and final, set once from the view the subclass constructor looked up.
     */
    @NonNull
    public final ImageView ivAvatar;

    @Bindable
    protected CommentBarrageViewModel viewModel;

    protected FeedBarrageBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, ImageView ivAvatar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivAvatar = ivAvatar;
    }

    /**
     * Subclasses store and bind the model; getViewModel returns the field, null until a model is
     * set.
     */
    public abstract void setViewModel(@Nullable CommentBarrageViewModel viewModel);

    @Nullable
    public CommentBarrageViewModel getViewModel() {
        return viewModel;
    }
}
