/*
 * Offers to save a remote image from a dialog. A save click starts loading the URL as a bitmap and
 * closes the dialog at once. When the bitmap arrives it is watermarked and written as a JPEG, then
 * a success or failure toast follows. The toast and the loading cleanup go through the IfAttached
 * helpers, since the dialog may be gone by then.
 */
package com.branetix.extramessage.viewmodel.share;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.branetix.extramessage.AppContext;
import com.branetix.extramessage.R;
import com.branetix.extramessage.databinding.SavePhotoDialogBinding;
import com.branetix.extramessage.utils.BitmapSaver;
import com.branetix.extramessage.utils.ToastUtils;
import com.branetix.extramessage.utils.ViewModelLoading;

import io.galvafen.library.core.image.PhotoLoader;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.DialogInterface;
import io.galvafen.utils.common.ResHelper;
import io.galvafen.utils.util.Bitmaps;
import io.galvafen.utils.util.Strings;

import java.io.File;

public class SavePhotoDialogViewModel extends BaseViewModel<DialogInterface<SavePhotoDialogBinding>> {
    private String imageUrl;

    public SavePhotoDialogViewModel(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    private void savePhoto() {
        // A URL that Strings.isEmpty rejects ends the save with no load and no toast.
        if (Strings.isEmpty(imageUrl)) {
            return;
        }
        // Loading uses the application context rather than the dialog's, so the request is not
        // tied to the dialog that closes right after this call.
        PhotoLoader.loadImageAsBitmap(AppContext.getInstance(), imageUrl, null, new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                Bitmap waterPaper = Bitmaps.addImageWaterMark(resource,
                        com.branetix.extramessage.R.drawable.ic_watermark,
                        255, 66, AppContext.getInstance().getResources());
                File file = BitmapSaver.saveBitmapAsJpeg(getContext(), waterPaper, "");
                ViewModelLoading.hideLoadingIfAttached(SavePhotoDialogViewModel.this);
                // A null file from BitmapSaver selects the failure toast; any file selects the
                // success toast.
                if (file != null) {
                    ToastUtils.showSuccessToastIfAttached(ResHelper.getString(R.string.save_success), SavePhotoDialogViewModel.this);
                } else {
                    ToastUtils.showFailToastIfAttached(ResHelper.getString(R.string.save_fail), SavePhotoDialogViewModel.this);
                }

            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                // A failed load skips the watermark and the write and reports the failure toast.
                super.onLoadFailed(errorDrawable);
                ViewModelLoading.hideLoadingIfAttached(SavePhotoDialogViewModel.this);
                ToastUtils.showFailToastIfAttached(AppContext.getInstance().getString(R.string.save_fail), SavePhotoDialogViewModel.this);
            }
        });
    }

    @Override
    public void onViewAttached(View view) {

    }

    @Override
    public int getItemLayoutId() {
        return R.layout.dialog_download_photo;
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_save:
                savePhoto();
                break;
        }
        // The dialog closes right after savePhoto starts the asynchronous load, so the callbacks
        // run after dismissal; any other view id only closes the dialog.
        getView().getDialog().dismiss();
    }
}
