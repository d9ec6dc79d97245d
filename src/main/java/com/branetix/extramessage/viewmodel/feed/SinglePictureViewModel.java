/*
 * List item view model for a picture card with a title, subtitle, price, image and avatar. These
 * are filled through chained setters that each return this, so a caller can build the item in one
 * expression. A tap opens a preview screen: the photo preview for a local path when one was set,
 * otherwise the activity photo preview for the image URL.
 */
package com.branetix.extramessage.viewmodel.feed;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.view.View;

import com.branetix.extramessage.R;
import com.branetix.extramessage.cache.StoryDataManager;
import com.branetix.extramessage.databinding.ItemSinglePictureBinding;
import com.branetix.extramessage.view.activity.photo.PhotoPreviewActivity;
import com.branetix.extramessage.view.activity.story.ActivityPhotoPreviewActivity;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;

public class SinglePictureViewModel extends BaseViewModel<ViewInterface<ItemSinglePictureBinding>> {
    private String photoPath;
    public ObservableField<String> title = new ObservableField<>("");
    public ObservableField<String> subtitle = new ObservableField<>("");
    public ObservableField<String> price = new ObservableField<>("");
    public ObservableField<String> imageUrl = new ObservableField<>("");
    /**
     * The avatar is read once from StoryDataManager when the item is constructed and does not
     * follow later changes.
     */
    public ObservableField<String> avatarUrl = new ObservableField<>(StoryDataManager.getInstance().getCoverHeadOrnament());
    /**
     * Starts hidden until setVisible is called.
     */
    public ObservableBoolean visible = new ObservableBoolean(false);

    /**
     * The argument is unboxed into the ObservableBoolean, so it must not be null.
     */
    public SinglePictureViewModel setVisible(Boolean visible) {
        this.visible.set(visible);
        return this;
    }

    public SinglePictureViewModel setTitle(String title) {
        this.title.set(title);
        return this;
    }

    public SinglePictureViewModel setSubtitle(String subtitle) {
        this.subtitle.set(subtitle);
        return this;
    }

    public SinglePictureViewModel setPrice(String price) {
        this.price.set(price);
        return this;
    }

    public SinglePictureViewModel setImageUrl(String imageUrl) {
        this.imageUrl.set(imageUrl);
        return this;
    }

    /**
     * A non-null path sends clicks to the local photo preview instead of the URL preview.
     */
    public SinglePictureViewModel setPhotoPath(String path) {
        this.photoPath = path;
        return this;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_single_picture;
    }

    @Override
    public void onViewAttached(View v) {
    }

    public void onItemClick(View view) {
        // A path set through setPhotoPath takes precedence, even when an image URL is also
        // present.
        if (photoPath != null) {
            PhotoPreviewActivity.launch(getContext(), photoPath);
        } else {
            ActivityPhotoPreviewActivity.launch(getContext(), imageUrl.get());
        }
    }
}
