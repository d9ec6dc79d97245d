/*
 * View model for a full-screen photo preview. Back closes the activity. Save and share both load
 * the image at imageUrl as a bitmap, stamp a watermark on it and write it as a JPEG through
 * BitmapSaver. Save reports the outcome with a toast, while share shows the saved file's absolute
 * path in an alert dialog. Tapping the photo slides the top and bottom panels out of view or back
 * in, and panelOpen tracks which way the next tap goes.
 */
package com.branetix.extramessage.viewmodel.feed;

import android.databinding.ObservableField;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.branetix.extramessage.R;
import com.branetix.extramessage.databinding.ActivityActivityPhotoPreviewBinding;
import com.branetix.extramessage.utils.AnimationHelper;
import com.branetix.extramessage.utils.BitmapSaver;
import com.branetix.extramessage.utils.ToastUtils;
import com.branetix.extramessage.utils.ViewModelLoading;
import com.branetix.extramessage.view.dialog.AlertBuilderDialog;

import io.galvafen.library.core.image.PhotoLoader;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ActivityInterface;
import io.galvafen.utils.common.LoadingHelper;
import io.galvafen.utils.util.Bitmaps;

import java.io.File;

public class PhotoPreviewViewModel extends BaseViewModel<ActivityInterface<ActivityActivityPhotoPreviewBinding>> {
    public ObservableField<String> imageUrl = new ObservableField<>("");
    /**
     * True while both panels are on screen; the photo click listener flips it and chooses the
     * slide direction from it.
     */
    private boolean panelOpen = true;

    public PhotoPreviewViewModel(String imageUrl) {
        this.imageUrl.set(imageUrl);
    }

    public void onBackClick(View v) {
        getView().getActivity().finish();
    }

    public void onSaveClick(View v) {
        // The loading indicator is shown before the asynchronous load, and each callback below
        // hides it so it never stays up after success or failure.
        LoadingHelper.showMaterLoading(getContext());
        // Glide reports the outcome through this target: onResourceReady with the decoded bitmap,
        // or onLoadFailed.
        PhotoLoader.loadImageAsBitmap(getContext(), imageUrl.get(), null, new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                // The watermarked copy is what gets saved, not the raw bitmap; a null file from
                // the saver is treated as a failed save.
                File saveFile = BitmapSaver.saveBitmapAsJpeg(getContext(),
                        Bitmaps.addImageWaterMark(resource, R.drawable.ic_watermark,
                                255, 66, getContext().getResources()),
                        imageUrl.get());
                // The attach-checked helpers are used because the load can finish after the screen
                // has gone away.
                ViewModelLoading.hideLoadingIfAttached(PhotoPreviewViewModel.this);
                if (saveFile != null) {
                    ToastUtils.showSuccessToastIfAttached(getStrings(R.string.save_success), PhotoPreviewViewModel.this);
                } else {
                    ToastUtils.showFailToastIfAttached(getStrings(R.string.save_fail), PhotoPreviewViewModel.this);
                }
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                // The super call runs first, and then the same cleanup as the success path: hide
                // loading and report failure.
                super.onLoadFailed(errorDrawable);
                ViewModelLoading.hideLoadingIfAttached(PhotoPreviewViewModel.this);
                ToastUtils.showFailToastIfAttached(getStrings(R.string.save_fail), PhotoPreviewViewModel.this);
            }
        });
    }

    /**
     * This runs the same load, watermark and save pipeline as onSaveClick and differs only in how
     * the result is reported and in the failure string.
     */
    public void onShareClick(View v) {
        LoadingHelper.showMaterLoading(getContext());
        PhotoLoader.loadImageAsBitmap(getContext(), imageUrl.get(), null, new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                File saveFile = BitmapSaver.saveBitmapAsJpeg(getContext(),
                        Bitmaps.addImageWaterMark(resource, R.drawable.ic_watermark,
                                255, 66, getContext().getResources()),
                        imageUrl.get());
                ViewModelLoading.hideLoadingIfAttached(PhotoPreviewViewModel.this);
                if (saveFile != null) {
                    // On success the saved file's absolute path becomes the dialog title, so the
                    // user sees where the image was written.
                    new AlertBuilderDialog(getContext())
                            .setTitle(saveFile.getAbsolutePath(), false)
                            .show();
                } else {
                    ToastUtils.showFailToastIfAttached(getStrings(R.string.share_fail), PhotoPreviewViewModel.this);
                }
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                ViewModelLoading.hideLoadingIfAttached(PhotoPreviewViewModel.this);
                ToastUtils.showFailToastIfAttached(getStrings(R.string.share_fail), PhotoPreviewViewModel.this);
            }
        });
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.activity_activity_photo_preview;
    }

    @Override
    public void onViewAttached(View v) {
        // The listener is installed on attach because it needs the bound views and their measured
        // heights.
        getView().getBinding().ivPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (panelOpen) {
                    panelOpen = false;
                    // Both panels move by the top bar's height. For example, with a 120 px top
                    // bar, the top panel slides from 0 to -120 and the bottom panel from 0 to 120,
                    // each with a duration argument of 200.
                    AnimationHelper.slideView(getView().getBinding().llyTop, 0, -getView().getBinding().llyTop.getHeight(), 200);
                    AnimationHelper.slideView(getView().getBinding().llyBottom, 0, getView().getBinding().llyTop.getHeight(), 200);
                } else {
                    // This reverses the hide animation, sliding both panels from their offset
                    // positions back to 0 with the same top-bar height.
                    panelOpen = true;
                    AnimationHelper.slideView(getView().getBinding().llyTop, -getView().getBinding().llyTop.getHeight(), 0, 200);
                    AnimationHelper.slideView(getView().getBinding().llyBottom, getView().getBinding().llyTop.getHeight(), 0, 200);
                }
            }
        });

    }
}
