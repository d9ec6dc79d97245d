package io.galvafen.library.core.image;

import android.content.Context;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;

/** Crops the image to the largest centred circle. */
public class CropCircleTransformation extends CircleCrop {

    public CropCircleTransformation(Context context) {
    }
}
