/*
 * Shows a cached splash image, refreshes that cache in the background, and after a fixed delay
 * moves on to the start screen. On attach, loadCachedSplash reads the cached entity and sets the
 * url field, whose one-shot change callback triggers showSplashImage; with no cached url it goes
 * straight to goToStart. fetchSplash runs at the same time and only writes the cache, so a newly
 * fetched image appears on a later launch, not this one. Image success and image failure both end
 * in goToStart, which waits four seconds, launches the next activities and finishes this one.
 */
package com.branetix.extramessage.viewmodel;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.databinding.Observable;
import android.databinding.ObservableField;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.transition.Transition;
import com.branetix.extramessage.PreferenceHelper;
import com.branetix.extramessage.R;
import com.branetix.extramessage.api.repository.MiscRepository;
import com.branetix.extramessage.databinding.SplashBinding;
import com.branetix.extramessage.entity.response.SplashEntity;
import com.branetix.extramessage.model.manager.AppUpdateManager;
import com.branetix.extramessage.utils.JsonCache;
import com.branetix.extramessage.view.activity.StartActivity;
import com.branetix.extramessage.view.activity.VideoLogoActivity;

import io.galvafen.library.core.image.PhotoLoader;
import io.galvafen.library.rx.RxActions;
import io.galvafen.library.rx.RxVMLifecycle;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ActivityInterface;
import io.galvafen.utils.common.ResHelper;
import io.galvafen.utils.util.Tasks;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;

import java.util.concurrent.TimeUnit;

public class SplashViewModel extends BaseViewModel<ActivityInterface<SplashBinding>> {

    private SplashEntity splash;
    public ObservableField<String> url = new ObservableField<>();

    /**
     * Fires once: it detaches itself before doing anything, so later url changes do not reload the
     * image. The load is posted to the UI thread because the callback runs on whichever thread set
     * url.
     */
    private Observable.OnPropertyChangedCallback urlChangedCallback = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            url.removeOnPropertyChangedCallback(urlChangedCallback);
            Tasks.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showSplashImage();
                }
            });
        }
    };

    private void loadCachedSplash() {
        // Registered before the cache read so the set below is observed; url starts null, so
        // setting a non-null value counts as a change and fires the callback.
        url.addOnPropertyChangedCallback(urlChangedCallback);

        SplashEntity splashEntity = JsonCache.get("splash", SplashEntity.class);
        if (splashEntity != null && splashEntity.getUrl() != null) {
            url.set(splashEntity.getUrl());
        } else {
            // With nothing cached there is no image to wait for, so navigation starts at once.
            goToStart();
        }
    }

    private void showSplashImage() {
        // Skipping the memory cache makes each launch decode the image again instead of reusing an
        // in-memory copy.
        RequestOptions options = PhotoLoader
                .getLoadOptions(new RequestOptions(), ResHelper.getDrawable(R.color.transparent), 1f)
                .skipMemoryCache(true);

        PhotoLoader.displayImage(
                getContext(),
                options,
                getView().getBinding().splashImage, url.get(),
                new PhotoLoader.GlideTargetListener() {
                    @Override
                    public void setResource(Drawable resource) {

                    }

                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {

                        // Navigation starts only once the image is ready or the load fails, so the
                        // four-second delay counts from that point.
                        goToStart();
                    }

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onStop() {

                    }

                    @Override
                    public void onFailed() {
                        goToStart();

                    }
                }
        );
    }

    @SuppressLint("checkResult")
    private void fetchSplash() {
        // Keeps the last emitted entity and, when the stream completes, stores it under the same
        // "splash" key that loadCachedSplash reads. On error doOnComplete never runs, so the
        // previous cache entry stays; the error is only printed.
        MiscRepository.getInstance()
                .fetchSplashScreen()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxVMLifecycle.bindViewModel(this))
                .doOnNext(new Consumer<SplashEntity>() {
                    @Override
                    public void accept(SplashEntity splashEntity) {
                        splash = splashEntity;
                    }
                })
                .doOnComplete(new Action() {
                    @Override
                    public void run() {
                        JsonCache.put("splash", splash);
                    }
                })
                .subscribe(Functions.emptyConsumer(),
                        RxActions.printThrowable());
    }

    @SuppressLint("checkResult")
    private void goToStart() {
        // Waits four seconds and runs the navigation on the main thread; the stream is bound to
        // this view model's lifecycle.
        io.reactivex.Observable.timer(4, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxVMLifecycle.bindViewModel(this))
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {

                        // First launch (flag absent, default true): StartActivity and
                        // VideoLogoActivity are started together as one stack with the video on
                        // top, and the flag is cleared so every later launch takes the else branch
                        // and opens only StartActivity.
                        if (PreferenceHelper.getBoolean("show_video", true)) {
                            Intent[] intentArr = new Intent[2];
                            intentArr[0] = StartActivity.createIntent(getContext());
                            PreferenceHelper.putBoolean("show_video", false);
                            intentArr[1] = VideoLogoActivity.createIntent(getContext());
                            getContext().startActivities(intentArr);
                        } else {
                            StartActivity.start(getContext());
                        }

                        // The splash activity finishes in both branches, so back navigation does
                        // not return to it.
                        getView().getActivity().finish();
                    }
                })
                .subscribe(Functions.emptyConsumer(), RxActions.printThrowable());
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void onViewAttached(View view) {
        // Cache display and network fetch run concurrently; neither waits on the other.
        loadCachedSplash();
        fetchSplash();

        // inject singleton
        AppUpdateManager.getInstance();
    }
}
