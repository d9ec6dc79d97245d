/*
 * Drives a crop screen. After the view is attached, Glide decodes the image at sourcePath and the
 * result is shown in the crop view. On save, the cropped area is written to a timestamped JPEG in
 * the image cache, and that path is returned to the calling activity under the extra key data.
 * Cancel only finishes the activity, and onDestroy releases the crop view's bitmap.
 */
package com.branetix.extramessage.viewmodel;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.branetix.extramessage.R;
import com.branetix.extramessage.databinding.CropActivityBinding;

import io.galvafen.library.Config;
import io.galvafen.library.core.image.PhotoLoader;
import io.galvafen.library.rx.RxActions;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ActivityInterface;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Future;

public class CropViewModel extends BaseViewModel<ActivityInterface<CropActivityBinding>> {
    /**
     * Path of the image to crop; set by the constructor and read when loading starts.
     */
    public String sourcePath;
    private String croppedPath;

    public CropViewModel(String path) {
        this.sourcePath = path;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.activity_crop;
    }

    @Override
    public void onDestroy() {
        PhotoLoader.recycleBitmap(getView().getBinding().cropView);
        super.onDestroy();
    }

    @Override
    public void onViewAttached(View view) {
        loadImage();
    }

    /**
     * 加载图片
     */
    private void loadImage() {
        // Posted so it runs after layout. The crop view's width and height are the target size and
        // would still be 0 before layout.
        getView().getBinding().cropView.post(new Runnable() {
            @Override
            public void run() {
                String filePath = sourcePath;
                Uri uri = Uri.fromFile(new File(filePath));
                // submit() loads into a future rather than a view, so the bitmap reaches the crop
                // view only through the listener below.
                Glide.with(getContext()).asBitmap()
                        .load(uri)
                        .listener(new RequestListener<Bitmap>() {
                            @Override
                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                getView().getBinding().cropView.setImageBitmap(resource);
                                return false;
                            }

                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                // A failed load is ignored, and the crop view stays empty.
                                return false;
                            }
                        })
                        .submit(getView().getBinding().cropView.getWidth(),
                                getView().getBinding().cropView.getHeight());
            }
        });
    }

    public void saveCrop(View view) {
        // Names the file with a 14-digit year-to-second stamp, so two saves within the same second
        // produce the same file name.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        String string = sdf.format(new Date());
        File file = new File(Config.getImageCachePath(), String.format("%s.jpeg", string));
        croppedPath = file.getAbsolutePath();
        // The crop call runs on the calling thread, because Observable.just evaluates its argument
        // before subscribeOn takes effect. Only the wait on the returned future moves to the io
        // scheduler.
        Observable.just(getView().getBinding().cropView.extensions().crop().quality(100).format(Bitmap.CompressFormat.JPEG).into(file))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .map(new Function<Future<Void>, Future<Void>>() {
                    @Override
                    public Future<Void> apply(Future<Void> future) throws Exception {
                        // Blocks until the JPEG is written. A write failure is rethrown here and
                        // goes to the error consumer, so the activity stays open with no result.
                        future.get();
                        return future;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<Future<Void>>() {
                            @Override
                            public void accept(Future<Void> future) {
                                // Reuses the activity's starting intent as the result intent,
                                // carrying croppedPath, which was set before the write began.
                                Intent intent = getView().getActivity().getIntent();
                                intent.putExtra("data", croppedPath);
                                getView().getActivity().setResult(Activity.RESULT_OK, intent);
                                getView().getActivity().finish();
                            }
                        }, RxActions.printThrowable(CropViewModel.class.getName() + "_onCrop")
                );
    }

    public void cancelCrop(View view) {
        getView().getActivity().finish();
    }
}
