/*
 * Wraps BannerApi in a lazily created shared instance and turns each HttpResponse into its payload
 * by composing ScheduledResponseTransformer. The story call also writes the latest story's title
 * and description into PreferenceHelper as each result passes through, so they are saved before
 * subscribers see it.
 */
package com.branetix.extramessage.api.repository;

import com.branetix.extramessage.PreferenceHelper;
import com.branetix.extramessage.api.BannerApi;
import com.branetix.extramessage.entity.response.BannerItemEntity;
import com.branetix.extramessage.entity.response.StoryIntroductionEntity;
import com.branetix.extramessage.http.ApiClient;
import com.branetix.extramessage.http.ScheduledResponseTransformer;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.List;

public class BannerRepository {

    private BannerApi api;
    /**
     * Volatile so the double-checked locking in getInstance hands a fully built repository to
     * other threads.
     */
    private static volatile BannerRepository instance;

    public BannerRepository() {
        api = ApiClient.getService(BannerApi.class);
    }

    public static BannerRepository getInstance() {
        if (instance == null) {
            synchronized (BannerRepository.class) {
                if (instance == null) {
                    instance = new BannerRepository();
                }
            }
        }
        return instance;
    }

    /**
     * 获取 banner 数据
     *
     * @return banner data
     */
    public Observable<List<BannerItemEntity>> fetchBanners() {
        return api.fetchBanners()
                .compose(new ScheduledResponseTransformer<>());
    }

    // 获取剧情介绍，并保存最新剧情的标题和简介
    public Observable<StoryIntroductionEntity> fetchStories() {
        return api.fetchStories()
                .compose(new ScheduledResponseTransformer<>())
                .doOnNext(new Consumer<StoryIntroductionEntity>() {
                    @Override
                    public void accept(StoryIntroductionEntity storyIntroductionEntity) {
                        // This runs inside doOnNext, so a null getLastStory() throws here and
                        // RxJava turns it into onError instead of an emitted value; both keys are
                        // written before the subscriber's onNext.
                        PreferenceHelper.putString("story_title", storyIntroductionEntity.getLastStory().getTitle());
                        PreferenceHelper.putString("story_description", storyIntroductionEntity.getLastStory().getDesc());
                    }
                });
    }
}
