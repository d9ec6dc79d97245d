package com.branetix.extramessage.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.branetix.extramessage.BuildConfig;
import com.branetix.extramessage.photo.CropPhotoActivity;

import java.io.File;

/**
 * 选取头像: a photo from the album or the camera goes on to CropPhotoActivity, and the cropped
 * picture's Uri comes back through handleActivityResult to the PhotoCallback.
 */
public class PhotoUtil {
    private static final int REQUEST_ALBUM = 101;
    private static final int REQUEST_CAMERA = 102;
    private static final int REQUEST_CROP = 103;

    /**
     * The camera's picture, kept from fromCamera until its result comes back.
     */
    private static File cameraFile;

    public interface PhotoCallback {
        void onFinish(String photoPath);

        void onError(String errorMessage);
    }

    public static void fromAlbum(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_ALBUM);
    }

    /**
     * The camera writes to a file in the app's cache folder, handed over through the app's
     * FileProvider.
     */
    public static void fromCamera(Activity activity) {
        cameraFile = new File(activity.getCacheDir(), "camera_" + System.currentTimeMillis() + ".jpg");
        Uri output = FileProvider.getUriForFile(activity, BuildConfig.APPLICATION_ID + ".fileprovider", cameraFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * Takes the results of the album, the camera and the crop; other request codes and cancelled
     * results are left alone.
     */
    public static void handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data, PhotoCallback callback) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_ALBUM && data != null && data.getData() != null) {
            startCrop(activity, data.getData());
        } else if (requestCode == REQUEST_CAMERA && cameraFile != null) {
            startCrop(activity, Uri.fromFile(cameraFile));
        } else if (requestCode == REQUEST_CROP && data != null) {
            String cropError = data.getStringExtra("cropError");
            String cropPhotoUri = data.getStringExtra("cropPhotoUri");
            if (!TextUtils.isEmpty(cropError)) {
                callback.onError(cropError);
            } else if (!TextUtils.isEmpty(cropPhotoUri)) {
                callback.onFinish(cropPhotoUri);
            }
        }
    }

    private static void startCrop(Activity activity, Uri photoUri) {
        Intent intent = new Intent(activity, CropPhotoActivity.class);
        intent.putExtra("photouri", photoUri.toString());
        activity.startActivityForResult(intent, REQUEST_CROP);
    }
}
