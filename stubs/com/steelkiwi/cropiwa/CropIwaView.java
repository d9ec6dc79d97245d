package com.steelkiwi.cropiwa;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.steelkiwi.cropiwa.config.CropIwaSaveConfig;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for CropIwa's crop view (com.steelkiwi:cropiwa, not served). It shows the image and
 * crops the centre square of it, the crop area CropIwa starts with (aspect 1:1); the area can't be
 * moved or zoomed. crop() reads the image, cuts that square, writes it to the save config's Uri and
 * answers the listeners.
 */
public class CropIwaView extends FrameLayout {
    private final ImageView imageView;
    private Uri imageUri;
    private CropSaveCompleteListener cropSaveCompleteListener;
    private ErrorListener errorListener;

    public CropIwaView(Context context) {
        this(context, null);
    }

    public CropIwaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Shows the image, decoded from the Uri's stream (an unreadable one shows nothing). */
    public void setImageUri(Uri uri) {
        imageUri = uri;
        try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
            imageView.setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (IOException | RuntimeException e) {
            imageView.setImageDrawable(null);
        }
    }

    public void setCropSaveCompleteListener(CropSaveCompleteListener listener) {
        cropSaveCompleteListener = listener;
    }

    public void setErrorListener(ErrorListener listener) {
        errorListener = listener;
    }

    public void crop(CropIwaSaveConfig config) {
        try {
            Bitmap image;
            try (InputStream in = getContext().getContentResolver().openInputStream(imageUri)) {
                image = BitmapFactory.decodeStream(in);
            }
            if (image == null) {
                throw new IOException("cannot read image " + imageUri);
            }
            int side = Math.min(image.getWidth(), image.getHeight());
            Bitmap region = Bitmap.createBitmap(image, (image.getWidth() - side) / 2, (image.getHeight() - side) / 2, side, side);
            try (OutputStream out = getContext().getContentResolver().openOutputStream(config.getDstUri())) {
                if (!region.compress(config.getCompressFormat(), config.getQuality(), out)) {
                    throw new IOException("cannot write " + config.getDstUri());
                }
            }
        } catch (IOException | RuntimeException e) {
            errorListener.onError(e);
            return;
        }
        cropSaveCompleteListener.onCroppedRegionSaved(config.getDstUri());
    }

    public interface CropSaveCompleteListener {
        void onCroppedRegionSaved(Uri bitmapUri);
    }

    public interface ErrorListener {
        void onError(Throwable e);
    }
}
