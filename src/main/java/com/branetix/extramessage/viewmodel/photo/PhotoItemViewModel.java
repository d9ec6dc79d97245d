/*
 * View model for one cell of the photo grid. The constructor copies the entity's picture number,
 * lock flag, hasBuyLive flag and thumbnail URL into observable fields, once. When the cell's view
 * attaches, a locked picture's thumbnail is loaded blurred and an unlocked one is loaded normally.
 * A tap on a locked picture shows the entity's tip in a help dialog, and a tap on an unlocked one
 * opens PhotoPreviewActivity for its picture number.
 */
package com.branetix.extramessage.viewmodel.photo;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.view.View;
import android.widget.ImageView;

import com.branetix.extramessage.R;
import com.branetix.extramessage.databinding.PhotoItemBinding;
import com.branetix.extramessage.entity.response.PhotoItemEntity;
import com.branetix.extramessage.view.activity.photo.PhotoPreviewActivity;
import com.branetix.extramessage.view.dialog.MessageDialog;

import io.galvafen.library.core.image.PhotoLoader;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;

public class PhotoItemViewModel extends BaseViewModel<ViewInterface<PhotoItemBinding>> {
    public ObservableField<String> thumbUrl = new ObservableField<>();
    public ObservableField<String> pictureNo = new ObservableField<>("");
    /**
     * The default of true never shows, because the constructor overwrites it from hasBuyLive.
     */
    public ObservableBoolean buyLive = new ObservableBoolean(true);
    public ObservableBoolean locked = new ObservableBoolean(false);
    /**
     * Kept only for the tip and the picture number read in onItemClick.
     */
    private PhotoItemEntity photoItem;


    public PhotoItemViewModel(PhotoItemEntity photoItem) {
        this.photoItem = photoItem;
        pictureNo.set(photoItem.getPictureNo());
        locked.set(photoItem.isLock());
        buyLive.set(photoItem.hasBuyLive());
        thumbUrl.set(photoItem.getThumb());
    }

    @Override
    public void onViewAttached(View view) {
        ImageView imageView = getView().getBinding().ivPhoto;
        // Uses the flag and URL copied at construction, so a later change to the entity shows only
        // after these fields are set again.
        if (locked.get()) {
            PhotoLoader.displayGaussianBluImage(imageView, thumbUrl.get());
        } else {
            PhotoLoader.displayImage(getContext(),
                    imageView,
                    PhotoLoader.getLoadOptions(null, 1.0f),
                    thumbUrl.get());
        }
    }

    public void onItemClick(View view) {
        // The same locked flag picks the tap action, so a blurred cell always opens the help
        // dialog and never the preview.
        if (locked.get()) {
            MessageDialog.showPhotoHelp(getContext(), photoItem.getTip()).show();
        } else {
            PhotoPreviewActivity.launch(getContext(), photoItem.getPictureNo());
        }
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_photo;
    }
}
