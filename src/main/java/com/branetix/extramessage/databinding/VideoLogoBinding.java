/*
 * Abstract binding base that holds a VideoLogoViewModel and exposes a VideoView and a plain View
 * named coverView. Subclasses implement setViewModel, and getViewModel returns the shared
 * protected field.
 */
package com.branetix.extramessage.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.VideoView;
import com.branetix.extramessage.viewmodel.VideoLogoViewModel;

public abstract class VideoLogoBinding extends ViewDataBinding {
    @NonNull
    public final VideoView videoView;

    @NonNull
    public final View coverView;

    @Bindable
    protected VideoLogoViewModel viewModel;

    /**
     * Both views come from the subclass in this order and are stored once. coverView is typed only
     * as View, so any view type is accepted in that slot.
     */
    protected VideoLogoBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, VideoView videoView, View coverView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.videoView = videoView;
        this.coverView = coverView;
    }

    public abstract void setViewModel(@Nullable VideoLogoViewModel viewModel);

    @Nullable
    public VideoLogoViewModel getViewModel() {
        // Returns null until some implementation assigns the field.
        return viewModel;
    }
}
