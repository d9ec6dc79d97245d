/*
 * View model for the preview of one album picture, identified by pictureNo. On each resume it
 * looks the picture up in the photo cache, refetches the album when the picture is missing, and
 * loads the full image. The buttons save or share a watermarked copy, set the photo or its
 * downloaded video as wallpaper, and switch to the live video. The live path either downloads the
 * video once into the app's files directory and plays it, or, when the live resource has no user,
 * fetches story price details and shows a price dialog. Playback runs through a single mediaPlayer
 * field that downloadVideo, VideoSurfaceCallback and pauseVideo create, start and release,
 * following the lifecycle of the svVideo surface.
 */
package com.branetix.extramessage.viewmodel.photo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.branetix.extramessage.AppContext;
import com.branetix.extramessage.PreferenceHelper;
import com.branetix.extramessage.R;
import com.branetix.extramessage.api.repository.MiscRepository;
import com.branetix.extramessage.api.repository.OrderRepository;
import com.branetix.extramessage.api.repository.UserRepository;
import com.branetix.extramessage.cache.ChatArchiveManager;
import com.branetix.extramessage.consumer.RxConsumerFactory;
import com.branetix.extramessage.databinding.PhotoPreviewBinding;
import com.branetix.extramessage.entity.response.PhotoItemEntity;
import com.branetix.extramessage.entity.response.PhotoItemResourceEntity;
import com.branetix.extramessage.entity.response.StoryDetailPackageInfoEntity;
import com.branetix.extramessage.utils.AnimationHelper;
import com.branetix.extramessage.utils.BitmapSaver;
import com.branetix.extramessage.utils.FeedLauncher;
import com.branetix.extramessage.utils.ToastUtils;
import com.branetix.extramessage.utils.ViewModelLoading;
import com.branetix.extramessage.utils.WallpaperHelper;
import com.branetix.extramessage.view.dialog.AlertBuilderDialog;
import com.branetix.extramessage.view.dialog.MessageDialog;
import com.branetix.extramessage.view.dialog.TextActionDialog;
import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;

import io.galvafen.library.core.image.PhotoLoader;
import io.galvafen.library.functions.Action0;
import io.galvafen.library.rx.RxActions;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ActivityInterface;
import io.galvafen.utils.common.LoadingHelper;
import io.galvafen.utils.common.ResHelper;
import io.galvafen.utils.common.ToastHelper;
import io.galvafen.utils.util.Bitmaps;
import io.galvafen.utils.util.Files;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.List;

import okhttp3.ResponseBody;

/**
 * Description: 照片预览类
 */

public class PhotoPreviewViewModel extends BaseViewModel<ActivityInterface<PhotoPreviewBinding>> {

    /**
     * Set to pictureNo on every onResume. saveImage also passes it as the saved file's name.
     */
    public ObservableField<String> title = new ObservableField<>("");
    /**
     * Set from the cached entity in onResume. saveImage and shareImage load their bitmap from it,
     * so before the first successful lookup they receive the empty string.
     */
    public ObservableField<String> imageUrl = new ObservableField<>("");
    public ObservableBoolean hasLive = new ObservableBoolean(false);
    /**
     * True while tabPhoto is highlighted and false while tabLive is; selectLiveTab keeps the two
     * in step. Because it starts true, onResume loads the still image and setWallpaper applies the
     * photo until selectLiveTab(false) runs.
     */
    public ObservableBoolean liveSelected = new ObservableBoolean(true);


    private String pictureNo;
    /**
     * Null until the cache lookup in onResume succeeds. setWallpaper reports a crash and returns
     * while it is null.
     */
    private PhotoItemEntity photoItem;
    /**
     * The entity's live resource, refreshed on every onResume. The last path segment of its URL
     * names the local video file.
     */
    private PhotoItemResourceEntity liveItem;
    /**
     * Shared by downloadVideo, VideoSurfaceCallback and pauseVideo. It is null after
     * surfaceDestroyed has released it.
     */
    private MediaPlayer mediaPlayer;
    /**
     * The callback currently registered on svVideo's holder. It is kept so the next download can
     * remove it before adding a new one.
     */
    private VideoSurfaceCallback surfaceCallback;
    /**
     * Tracks whether the top and bottom bars are shown, toggled by each tap on the image.
     */
    private boolean panelVisible = true;
    /**
     * Filled by the first fetchPurchaseLive, so later taps on the live button go straight to the
     * price dialog without another request.
     */
    private StoryDetailPackageInfoEntity storyDetail;
    /**
     * Held in a field so the confirm action created inside showPriceDialog can dismiss the same
     * dialog.
     */
    private TextActionDialog priceDialog;

    public PhotoPreviewViewModel(String pictureNo) {
        this.pictureNo = pictureNo;
    }

    /**
     * Requires storyDetail to be non-null. Confirm launches the feed with the story id converted
     * to a string and the story type, then closes the dialog.
     */
    private void showPriceDialog() {
        priceDialog = new TextActionDialog(getContext(), storyDetail.getPrice(), new Action0() {
            @Override
            public void call() {
                FeedLauncher.launchFeed(PhotoPreviewViewModel.this.getContext(),
                        String.valueOf(PhotoPreviewViewModel.this.storyDetail.getId()), PhotoPreviewViewModel.this.storyDetail.getType(),
                        PhotoPreviewViewModel.this);
                priceDialog.dismiss();
            }
        });
        priceDialog.show();
    }

    /**
     * Shows loading, then loads imageUrl as a bitmap, watermarks it and saves it as a JPEG named
     * after title. Both callbacks hide the loading, so it clears on success and on failure alike.
     */
    public void saveImage(View view) {
        LoadingHelper.showMaterLoading(getContext());
        PhotoLoader.loadImageAsBitmap(getContext(), imageUrl.get(), null, new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                Bitmap waterMark = Bitmaps.addImageWaterMark(resource,
                        R.drawable.ic_watermark,
                        255,
                        66,
                        getContext().getResources());
                File file = BitmapSaver.saveBitmapAsJpeg(getContext(), waterMark, title.get());
                ViewModelLoading.hideLoadingIfAttached(PhotoPreviewViewModel.this);
                // A null file means the save failed, which picks the failure toast.
                if (file != null) {
                    ToastUtils.showSuccessToastIfAttached(getStrings(R.string.save_success), PhotoPreviewViewModel.this);
                } else {
                    ToastUtils.showFailToastIfAttached(getStrings(R.string.save_fail), PhotoPreviewViewModel.this);
                }
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                ViewModelLoading.hideLoadingIfAttached(PhotoPreviewViewModel.this);
                ToastUtils.showFailToastIfAttached(getStrings(R.string.save_fail), PhotoPreviewViewModel.this);
            }
        });
    }

    /**
     * Same load, watermark and save pipeline as saveImage, but it passes imageUrl as the name
     * argument. On success it shows the saved file's absolute path as the title of an alert dialog
     * instead of a toast.
     */
    public void shareImage(View view) {
        LoadingHelper.showMaterLoading(getContext());
        PhotoLoader.loadImageAsBitmap(getContext(), imageUrl.get(), null, new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                Bitmap bitmap = Bitmaps.addImageWaterMark(resource,
                        R.drawable.ic_watermark,
                        255,
                        66,
                        getContext().getResources());
                File file = BitmapSaver.saveBitmapAsJpeg(getContext(), bitmap, imageUrl.get());
                ViewModelLoading.hideLoadingIfAttached(PhotoPreviewViewModel.this);
                if (file != null) {
                    new AlertBuilderDialog(getContext())
                            .setTitle(file.getAbsolutePath(), false)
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

    /**
     * With liveSelected true the photo URL is set as a static wallpaper. Otherwise the downloaded
     * video is used, and only if it already exists on disk.
     */
    public void setWallpaper(View view) {
        if (photoItem == null) {
            CrashReport.postCatchedException(new Throwable("onWallpaper entity == null"));
            return;
        }
        if (liveSelected.get()) {
            WallpaperHelper.setWallpaper(getContext(), photoItem.getUrl());
        } else {
            // The file name keeps the leading slash: a URL ending in ".../clip.mp4" gives
            // "/clip.mp4", which resolves to filesDir/clip.mp4. A URL without any "/" makes
            // substring(-1) throw.
            File target = new File(AppContext.getInstance().getFilesDir(),
                    liveItem.getUrl().substring(liveItem.getUrl().lastIndexOf("/")));
            // When the video has not been downloaded yet, nothing happens and no message is shown.
            if (target.exists()) {
                PreferenceHelper.putString("live_wallpaper_file_path", target.getAbsolutePath());
                WallpaperHelper.setLiveWallpaper(getContext(), target.getAbsolutePath());
            }
        }
    }

    /**
     * Entry point of the live button. With a user on the live resource it downloads and plays the
     * video; without one it shows the price dialog, fetching the price details first if none are
     * cached.
     */
    @SuppressLint("CheckResult")
    public void setLiveWallpaper(View view) {
        if (liveItem == null) {
            // With no photoItem either, the method returns silently without reporting anything.
            if(photoItem != null) {
                BuglyLog.e("onLive photo", photoItem.toString());
                CrashReport.postCatchedException(new Throwable("onLive mLiveEntity == null"));
            }
            return;
        }
        if (liveItem.getUser() != null) {
            // Highlights tabLive and clears liveSelected before the download, so setWallpaper then
            // looks for the video file.
            selectLiveTab(false);
            downloadVideo(liveItem);
        } else {
            if (storyDetail != null) {
                showPriceDialog();
            } else {
                // The first subscribeOn puts the request on the io scheduler. The later
                // subscribeOn(mainThread) makes doOnSubscribe, and so the loading consumer, run on
                // the main thread.
                OrderRepository.getInstance().fetchPurchaseLive(photoItem.getStoryId())
                        .subscribeOn(Schedulers.io())
                        .doOnSubscribe(RxConsumerFactory.loadingConsumer(getContext(), getStrings(R.string.loading)))
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnTerminate(new Action() {
                            @Override
                            public void run() throws Exception {
                                if (isAttach()) {
                                    ViewModelLoading.hideLoadingIfAttached(PhotoPreviewViewModel.this);
                                }
                            }
                        })
                        .subscribe(new Consumer<StoryDetailPackageInfoEntity>() {
                            @Override
                            public void accept(StoryDetailPackageInfoEntity entity) {
                                // Cached even when the view is detached, so a later tap reuses it
                                // without a new request.
                                storyDetail = entity;
                                if (isAttach()) {
                                    showPriceDialog();
                                }
                            }
                        }, RxActions.printThrowable());
            }
        }
    }

    @SuppressLint("CheckResult")
    private void downloadVideo(final PhotoItemResourceEntity resource) {
        // The exists check runs once, on the caller's thread, when the chain is built, not when it
        // is subscribed.
        Observable.just(new File(AppContext.getInstance().getFilesDir(),
                resource.getUrl().substring(resource.getUrl().lastIndexOf("/"))).exists())
                .filter(new Predicate<Boolean>() {
                    @Override
                    public boolean test(Boolean exists) {
                        return !exists;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean exist) {
                        LoadingHelper.showMaterLoading(getContext());
                    }
                })
                .observeOn(Schedulers.io())
                .flatMap(new Function<Boolean, ObservableSource<ResponseBody>>() {
                    @Override
                    public ObservableSource<ResponseBody> apply(Boolean exist) {
                        return MiscRepository.getInstance().downloadUrl(resource.getUrl()).subscribeOn(Schedulers.io());
                    }
                })
                .map(new Function<ResponseBody, File>() {
                    @Override
                    public File apply(ResponseBody body) throws IOException {
                        File fileTarget = new File(AppContext.getInstance().getFilesDir(),
                                resource.getUrl().substring(resource.getUrl().lastIndexOf("/")));

                        // Streams the response body straight into the target file. A failed write
                        // leaves no partial file, so the next tap downloads it again.
                        if (!Files.write(fileTarget, body.byteStream())) {
                            fileTarget.delete();
                            throw new IOException(AppContext.getInstance().getString(R.string.network_error));
                        }
                        return fileTarget;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) {
                        // A failed write gives the network_error text thrown in map; other errors
                        // show their own message.
                        ToastHelper.showMessage(getContext(), error.getMessage());
                    }
                })
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        ViewModelLoading.hideLoadingIfAttached(PhotoPreviewViewModel.this);
                        File fileTarget = new File(AppContext.getInstance().getFilesDir(),
                                resource.getUrl().substring(resource.getUrl().lastIndexOf("/")));

                        if (fileTarget.exists()) {
                            // A new player replaces any earlier one. Playback waits until the
                            // surface exists.
                            if (mediaPlayer != null) {
                                mediaPlayer.release();
                            }
                            // A fresh player starts in the Idle state, the only state in which
                            // playVideo's setDataSource is allowed.
                            mediaPlayer = new MediaPlayer();
                            // The surface of svVideo can appear only once the view is visible;
                            // playback is tied to that surface.
                            getView().getBinding().svVideo.setVisibility(View.VISIBLE);
                            getView().getBinding().svVideo.getHolder().setKeepScreenOn(true);
                            if (surfaceCallback != null) {
                                getView().getBinding().svVideo.getHolder().removeCallback(surfaceCallback);
                            }
                            surfaceCallback = new VideoSurfaceCallback(fileTarget.getAbsolutePath());
                            getView().getBinding().svVideo.getHolder()
                                    .addCallback(surfaceCallback);
                            // addCallback only reports surface events that come later, so an
                            // already valid surface is passed to surfaceCreated directly.
                            // Otherwise the holder calls it when the surface appears.
                            Surface surface = getView().getBinding().svVideo.getHolder().getSurface();
                            if (surface != null && surface.isValid()) {
                                surfaceCallback.surfaceCreated(getView().getBinding().svVideo.getHolder());
                            }
                        }
                    }
                })
                .subscribe(Functions.<File>emptyConsumer(),
                        RxConsumerFactory.logErrorConsumer("PhotoPreviewViewModel", "downloadVideo"));
    }

    /**
     * Needs mediaPlayer to have been created by downloadVideo or the surface callback. The video starts once asynchronous
     * preparation ends and loops until paused.
     */
    public void playVideo(String videoUrl) throws IOException {
        // setDataSource throws IllegalStateException on a player that already has a source.
        // surfaceCreated catches that, so callers must supply a fresh or reset player.
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setDataSource(videoUrl);
        mediaPlayer.setLooping(true);
        mediaPlayer.setDisplay(getView().getBinding().svVideo.getHolder());
        // prepareAsync returns at once; the listener set just after it starts playback, which then
        // loops because of setLooping(true).
        mediaPlayer.prepareAsync();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mediaPlayer.start();
            }
        });

    }

    /**
     * Highlights tabPhoto again and sets liveSelected, so wallpaper and resume go back to the
     * still image. Hiding svVideo lets its surface be destroyed, and surfaceDestroyed then
     * releases and clears the player, which the next download recreates.
     */
    public void pauseVideo(View view) {
        selectLiveTab(true);
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
        getView().getBinding().svVideo.setVisibility(View.GONE);
    }

    public void close(View view) {
        getView().getActivity().finish();
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.activity_photo_preview;
    }

    /**
     * Runs on every activity resume, on the retry button and after reloadGallery, so the still
     * image is fetched again each time.
     */
    @Override
    public void onResume() {
        super.onResume();
        title.set(pictureNo);
        // A miss sends the flow to reloadGallery, which either reruns this method with a filled
        // cache or finishes the activity.
        photoItem = ChatArchiveManager.getInstance().getPhotoCache().getPhoto(pictureNo);
        if (photoItem == null) {
            reloadGallery();
            // reloadGallery calls onResume again once the cache is filled
            return;
        }

        imageUrl.set(photoItem.getUrl());
        // The still image is only reloaded while liveSelected is true; with the live tab selected,
        // ivPhoto keeps what it had.
        if (liveSelected.get()) {
            LoadingHelper.showMaterLoading(getContext());
            PhotoLoader.displayImage(getContext(),
                    PhotoLoader.getLoadOptions(new RequestOptions(), null, 1.0f).skipMemoryCache(true),
                    getView().getBinding().ivPhoto,
                    photoItem.getUrl(),
                    new PhotoLoader.GlideTargetListener() {
                        @Override
                        public void setResource(Drawable drawable) {

                        }

                        @Override
                        public void onStart() {

                        }

                        // onStop, onFailed and onResourceReady all hide the loading, so it clears
                        // however the request ends.
                        @Override
                        public void onStop() {
                            ViewModelLoading.hideLoadingIfAttached(PhotoPreviewViewModel.this);
                        }

                        @Override
                        public void onFailed() {
                            ViewModelLoading.hideLoadingIfAttached(PhotoPreviewViewModel.this);
                            // Retry reruns onResume, which shows loading and loads again; cancel
                            // leaves the screen as it is.
                            MessageDialog.showCustom(getContext(),
                                    getStrings(R.string.error_load_image_title),
                                    getStrings(R.string.error_load_image_content),
                                    getStrings(R.string.retry),
                                    getStrings(R.string.cancel),
                                    new Action0() {
                                        @Override
                                        public void call() {
                                            PhotoPreviewViewModel.this.onResume();
                                        }
                                    }, new Action0() {
                                        @Override
                                        public void call() {

                                        }
                                    }).show();
                        }

                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            ViewModelLoading.hideLoadingIfAttached(PhotoPreviewViewModel.this);
                        }
                    });
        }
        // Updated whatever tab is selected, so the live button works from the latest cache entry.
        hasLive.set(photoItem.hasLive());
        liveItem = photoItem.getLive();
    }

    /**
     * Plays the video at path once the surface exists, and frees the shared player when the
     * surface goes away.
     */
    private class VideoSurfaceCallback implements SurfaceHolder.Callback {

        private String path;

        VideoSurfaceCallback(String path) {
            this.path = path;
        }

        @Override
        public void surfaceCreated(SurfaceHolder surfaceHolder) {
            // Null after a surfaceDestroyed, so a recreated surface gets a new player in the Idle
            // state.
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
            }
            try {
                playVideo(path);
            } catch (IllegalArgumentException | SecurityException | IllegalStateException | IOException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {

        }

        @Override
        public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
            // Releasing and nulling together means the next surfaceCreated builds a new player
            // instead of using a released one.
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }

    /**
     * Tapping the image alternates the two bars. With a top bar 120 px high, the first tap passes
     * (0, -120) to slideView for llTop and (0, 120) for llBottom, and the next tap passes the
     * reversed pairs.
     */
    @Override
    public void onViewAttached(View view) {

        getView().getBinding().ivPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (panelVisible) {
                    panelVisible = false;
                    AnimationHelper.slideView(getView().getBinding().llTop,
                            0,
                            -getView().getBinding().llTop.getHeight(),
                            200);
                    AnimationHelper.slideView(getView().getBinding().llBottom,
                            0,
                            getView().getBinding().llTop.getHeight(),
                            200);
                } else {
                    panelVisible = true;
                    AnimationHelper.slideView(getView().getBinding().llTop,
                            -getView().getBinding().llTop.getHeight(),
                            0,
                            200);
                    AnimationHelper.slideView(getView().getBinding().llBottom,
                    getView().getBinding().llTop.getHeight(),
                            0,
                            200);
                }
            }
        });
    }

    /**
     * Fetches the album, writes it to the photo cache and reruns onResume. If the picture is still
     * not cached, the activity is finished. A final error finishes the activity.
     */
    private void reloadGallery() {
        // Shows loading, then fetches the album on io and writes it into the photo cache before
        // anything reaches the main thread.
        LoadingHelper.showMaterLoading(getContext());
        UserRepository.getInstance().fetchAlbumPhotos()
                .subscribeOn(Schedulers.io())
                .doOnNext(new Consumer<List<PhotoItemEntity>>() {
                    @Override
                    public void accept(List<PhotoItemEntity> photoItemEntities) {
                        ChatArchiveManager.getInstance().getPhotoCache().updatePhotos(photoItemEntities);
                    }
                })
                .retry(3)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<List<PhotoItemEntity>>() {
                    @Override
                    public void accept(List<PhotoItemEntity> entities) {
                        // Checks the cache again before calling onResume. Calling it with the
                        // picture still missing would trigger another reloadGallery; finishing
                        // instead stops an endless refetch loop.
                        if (ChatArchiveManager.getInstance().getPhotoCache().getPhoto(pictureNo) != null) {
                            PhotoPreviewViewModel.this.onResume();
                        } else {
                            ((Activity) getContext()).finish();
                        }
                    }
                })
                .doOnError(new Consumer<Throwable>() {
                    // Reached only once the retries are used up; the error is reported to the
                    // crash reporter and the screen closes.
                    @Override
                    public void accept(Throwable throwable) {
                        CrashReport.postCatchedException(throwable);
                        ((Activity) getContext()).finish();
                    }
                })
                .subscribe(Functions.emptyConsumer(), RxConsumerFactory
                        .logErrorConsumer("PhotoPreviewViewModel", "reInitGallery"));
    }


    /**
     * true highlights tabPhoto and sets liveSelected; false highlights tabLive and clears it. Each
     * branch makes the other tab's background transparent, so only one tab looks selected.
     */
    private void selectLiveTab(boolean isLive) {
        if (isLive) {
            getView().getBinding().tabPhoto.setBackgroundResource(R.drawable.shape_bg_right_selected);
            getView().getBinding().tabLive.setBackgroundColor(ResHelper.getColor(R.color.transparent));
            liveSelected.set(true);
        } else {
            getView().getBinding().tabLive.setBackgroundResource(R.drawable.shape_bg_left_selected);
            getView().getBinding().tabPhoto.setBackgroundColor(ResHelper.getColor(R.color.transparent));
            liveSelected.set(false);
        }
    }
}
