/*
 * Lets the user crop the photo named by the "photouri" extra and returns the result to the caller.
 * onCreate finishes at once when that extra is empty; otherwise the crop view shows the image.
 * Back and the left title button both call saveCrop, which writes a JPEG at quality 80 into the
 * app's secondary directory and registers listeners that finish on success or on error. finish()
 * is overridden, so every call to it returns RESULT_OK with the "cropPhotoUri" and "cropError"
 * extras, and the caller tells success from failure by which of the two is set.
 */
package com.branetix.extramessage.photo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.branetix.extramessage.R;
import com.branetix.extramessage.base.BaseActivity;
import com.branetix.extramessage.base.EXmsgApp;
import com.branetix.extramessage.util.FileUtil;
import com.branetix.extramessage.util.Logger;
import com.branetix.extramessage.util.StringUtil;
import com.steelkiwi.cropiwa.CropIwaView;
import com.steelkiwi.cropiwa.config.CropIwaSaveConfig;

import java.io.File;

public class CropPhotoActivity extends BaseActivity {
    private CropViewHolder viewHolder;

    private class CropViewHolder {
        /**
         * The lookup runs when the holder is constructed, so the holder must be created after
         * setContentView, as initViews does.
         */
        public CropIwaView cropView = (CropIwaView) findViewById(R.id.crop);
    }

    String photoUri;
    String cropResultUri;
    String cropError;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        photoUri = getIntent().getStringExtra("photouri");
        if (TextUtils.isEmpty(photoUri)) {
            // cropError is set before finish so the overridden finish returns it; cropResultUri is
            // still null on this path.
            cropError = "origin photo is null";
            finish();
            return;
        }
        setContentView(R.layout.activity_crop_photo);
        initViews();
    }

    private void initViews() {
        viewHolder = new CropViewHolder();
        setTitleText(StringUtil.getResourceString(R.string.action_crop_photo));
        setTitleMode(18);
        titleBar.setRightText(R.string.action_ok);
        titleBar.setShowRightIcon(false);
        showPhoto();
    }

    private void showPhoto() {
        viewHolder.cropView.setImageUri(Uri.parse(photoUri));
    }


    @Override
    public void onLeftClick() {
        // Back and the left title button both start the save; the activity closes when the save
        // completes or fails.
        saveCrop();
    }

    @Override
    public void onBackPressed() {
        saveCrop();
    }

    private void saveCrop() {
        long nowTime = System.currentTimeMillis();
        // The current time in milliseconds goes into the file name, so separate saves get separate
        // files.
        cropResultUri = FileUtil.checkFileSeparator(EXmsgApp.getInstance().getSecondaryDirPath()) + "temp_fromCrop_" + nowTime + ".jpg";
        final Uri saveUri = Uri.fromFile(new File(cropResultUri));

        Logger.getInstance().info("CropPhotoActivity", cropResultUri);

        CropIwaSaveConfig cropConfig = new CropIwaSaveConfig.Builder(saveUri)
                .setCompressFormat(Bitmap.CompressFormat.JPEG)
                .setQuality(80)
                .build();
        // Each saveCrop call replaces both listeners. On success cropResultUri is replaced by the
        // string form of the Uri the crop view reports, not the plain path built above.
        viewHolder.cropView.setCropSaveCompleteListener(new CropIwaView.CropSaveCompleteListener() {
            @Override
            public void onCroppedRegionSaved(Uri uri) {
                cropResultUri = uri.toString();
                finish();
            }
        });
        viewHolder.cropView.setErrorListener(new CropIwaView.ErrorListener() {
            @Override
            public void onError(Throwable e) {
                // On error the message is kept and the activity closes, returning it through
                // finish().
                cropError = e.getMessage();
                finish();
            }
        });
        viewHolder.cropView.crop(cropConfig);
    }

    @Override
    public void finish() {
        // Both extras are sent every time, and either may be null; the result code is RESULT_OK
        // even when cropping failed.
        Intent data = new Intent();
        data.putExtra("cropPhotoUri", cropResultUri);
        data.putExtra("cropError", cropError);
        setResult(RESULT_OK, data);
        super.finish();
    }
}
