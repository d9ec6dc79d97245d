/*
 * Combines two repository requests, banners and story introductions, into one home-list value and
 * republishes it through a replaying stream. refreshHomeData starts the paired fetch, and each
 * success replaces the value held in homeData. getHomeData hands that stream out, so a subscriber
 * gets the latest pair at once and then every later refresh. Until a refresh first succeeds,
 * subscribers receive nothing.
 */
package com.branetix.extramessage.model.manager;

import android.annotation.SuppressLint;

import com.branetix.extramessage.api.repository.BannerRepository;
import com.branetix.extramessage.entity.response.BannerItemEntity;
import com.branetix.extramessage.entity.response.BannerListAndStoryIntroductionZipEntity;
import com.branetix.extramessage.entity.response.StoryIntroductionEntity;

import io.reactivex.Observable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.BehaviorSubject;

import java.util.List;

/**
 * The home list's data: banners and story introductions, fetched together by refreshHomeData.
 * getHomeData gives the last result and every later one.
 */
public class HomeDataManager {

    private static volatile HomeDataManager instance;

    /**
     * Holds the latest zipped pair and starts empty; errors are handled in refreshHomeData and
     * never reach it, so its subscribers never see onError.
     */
    private final BehaviorSubject<BannerListAndStoryIntroductionZipEntity> homeData = BehaviorSubject.create();

    public static HomeDataManager getInstance() {
        if (instance == null) {
            synchronized (HomeDataManager.class) {
                if (instance == null) {
                    instance = new HomeDataManager();
                }
            }
        }
        return instance;
    }

    public Observable<BannerListAndStoryIntroductionZipEntity> getHomeData() {
        // The subject itself is returned, so items arrive on whichever thread the zipped requests
        // complete on.
        return homeData;
    }

    /**
     * A failed request is only printed; subscribers keep the last data.
     */
    @SuppressLint("CheckResult")
    public void refreshHomeData() {
        // zip waits for one item from each request and pairs them; if either request fails,
        // nothing is published and the error handler runs instead, so a banner list never appears
        // without its stories.
        Observable.zip(BannerRepository.getInstance().fetchBanners(), BannerRepository.getInstance().fetchStories(),
                new BiFunction<List<BannerItemEntity>, StoryIntroductionEntity, BannerListAndStoryIntroductionZipEntity>() {
                    @Override
                    public BannerListAndStoryIntroductionZipEntity apply(List<BannerItemEntity> banners, StoryIntroductionEntity stories) {
                        return new BannerListAndStoryIntroductionZipEntity(banners, stories);
                    }
                })
                .subscribe(new Consumer<BannerListAndStoryIntroductionZipEntity>() {
                    @Override
                    public void accept(BannerListAndStoryIntroductionZipEntity data) {
                        homeData.onNext(data);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }
}
