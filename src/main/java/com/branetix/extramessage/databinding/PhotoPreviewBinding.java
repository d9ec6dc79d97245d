/*
 * Abstract binding base that holds a PhotoPreviewViewModel and publishes six views: an ImageView
 * and a SurfaceView, top and bottom LinearLayouts, and two tab TextViews. Callers can reach these
 * views directly through the public final fields. Storing and applying the model is left to the
 * subclass that implements setViewModel.
 */
package com.branetix.extramessage.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.branetix.extramessage.viewmodel.photo.PhotoPreviewViewModel;

/** Base binding of res/layout/activity_photo_preview.xml (implemented by ActivityPhotoPreviewBinding). */
public abstract class PhotoPreviewBinding extends ViewDataBinding {
    public final ImageView ivPhoto;
    public final SurfaceView svVideo;
    public final LinearLayout llTop;
    public final TextView tabPhoto;
    public final TextView tabLive;
    public final LinearLayout llBottom;
    @Bindable
    protected PhotoPreviewViewModel viewModel;

    /**
     * The subclass passes the views in this parameter order, and each one is assigned once.
     * Swapping two arguments of the same type, such as llTop and llBottom or tabPhoto and tabLive,
     * would compile but wire up the wrong view.
     */
    protected PhotoPreviewBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, ImageView ivPhoto, SurfaceView svVideo, LinearLayout llTop, TextView tabPhoto, TextView tabLive, LinearLayout llBottom) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivPhoto = ivPhoto;
        this.svVideo = svVideo;
        this.llTop = llTop;
        this.tabPhoto = tabPhoto;
        this.tabLive = tabLive;
        this.llBottom = llBottom;
    }

    public abstract void setViewModel(PhotoPreviewViewModel viewModel);
}
