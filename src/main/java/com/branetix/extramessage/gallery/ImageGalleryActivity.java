package com.branetix.extramessage.gallery;

import com.branetix.extramessage.module.activity.ImageCardActivity;

/**
 * The gallery's picture screen: the picture card for the photo named by the "photoName" extra.
 */
public class ImageGalleryActivity extends ImageCardActivity {

    @Override
    protected String getImageName() {
        return getIntent().getStringExtra("photoName");
    }
}
