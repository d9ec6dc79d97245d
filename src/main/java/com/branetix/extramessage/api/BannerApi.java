/*
 * Declares two Retrofit GET endpoints, one for the banner list and one for the story introduction,
 * each wrapped in HttpResponse and delivered as an RxJava Observable.
 */
package com.branetix.extramessage.api;

import com.branetix.extramessage.entity.response.BannerItemEntity;
import com.branetix.extramessage.entity.response.StoryIntroductionEntity;
import com.branetix.extramessage.http.HttpResponse;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;

public interface BannerApi {

    /**
     * 获取 banner 数据
     *
     * @return banner data
     */
    @GET("banners")
    Observable<HttpResponse<List<BannerItemEntity>>> fetchBanners();

    @GET("stories")
    Observable<HttpResponse<StoryIntroductionEntity>> fetchStories();
}
