package com.branetix.extramessage.api;

import com.branetix.extramessage.dto.PageDTO;
import com.branetix.extramessage.entity.VersionEntity;
import com.branetix.extramessage.entity.request.UnlockDictionaryItemsParam;
import com.branetix.extramessage.entity.request.UnlockPhotoItemsParam;
import com.branetix.extramessage.entity.request.UploadArchiveParam;
import com.branetix.extramessage.entity.response.ArchiveEntity;
import com.branetix.extramessage.entity.response.DictionaryEntityWrapper;
import com.branetix.extramessage.entity.response.FeedUserEntity;
import com.branetix.extramessage.entity.response.NPCActivityEntity;
import com.branetix.extramessage.entity.response.StoryDetailEntity;
import com.branetix.extramessage.http.HttpResponse;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;

/**
 * description: 剧情 相关接口服务定义
 */
public interface StoryApi {
    /**
     * 获取字典列表
     *
     * @return {@link DictionaryEntityWrapper}
     */
    @GET("dictionaries")
    Observable<HttpResponse<DictionaryEntityWrapper>> fetchDictionaries();

    /**
     * 获取剧情详情
     *
     * @param sectionId 所需要请求的剧情id
     * @return {@link StoryDetailEntity}
     */
    @GET("story/story_info")
    Observable<HttpResponse<StoryDetailEntity>> fetchStoryInfo(@Query("id") int sectionId);

    /**
     * 解锁字典
     *
     * @param unlockDictionaryItemsParam 解锁参数
     * @return data
     */
    @POST("fetch_dictionaries")
    Observable<HttpResponse<Object>> unlockDictionaryItems(@Body UnlockDictionaryItemsParam unlockDictionaryItemsParam);

    /**
     * 解锁照片
     *
     * @param unlockPhotoItemsParam 解锁参数
     * @return data
     */
    @POST("fetch_pictures")
    Observable<HttpResponse<Object>> unlockPhotoItems(@Body UnlockPhotoItemsParam unlockPhotoItemsParam);

    /**
     * 向服务器上传用户的笔记内容
     *
     * @param uploadArchiveParam 上传参数
     * @return data
     */
    @POST("my/diarybooks")
    Observable<HttpResponse<Object>> uploadArchive(@Body UploadArchiveParam uploadArchiveParam);

    /**
     * 获取照片
     *
     * @param pictureNo 照片编号
     * @return data
     */
    @GET("my/fetch_picture")
    Observable<HttpResponse<Object>> fetchPicture(@Query("picture_no") String pictureNo);

    /**
     * 获取笔记指定节点的内容
     *
     * @param id 笔记节点ID
     * @return {@link ArchiveEntity}
     */
    @GET("my/diarybooks/{id}")
    Observable<HttpResponse<ArchiveEntity>> fetchArchive(@Path("id") int id);

    /**
     * 获取详情
     *
     * @param id id
     * @return data
     */
    @GET("fetch_dictionary")
    Observable<HttpResponse<Object>> fetchDictionary(@Query("id") int id);

    /**
     * 获取某剧的资源版本
     *
     * @param sectionId section id
     * @return data
     */
    @GET("story/resource_version")
    Observable<HttpResponse<VersionEntity>> fetchResourceVersion(@Query("id") int sectionId);

    /**
     * 获取某 NPC 的直播情况
     *
     * @param npcId NPC id
     * @return data
     */
    @GET("lives")
    Observable<HttpResponse<NPCActivityEntity>> fetchLives(@Query("npc_id") int npcId);

    /**
     * 拉取付費排行榜列表数据
     *
     * @param params 加载时需要的相关参数
     * @return 列表数据
     */
    @GET("story/pay_rank")
    Observable<HttpResponse<PageDTO<FeedUserEntity>>> fetchPayRank(@QueryMap Map<String, String> params);

    @GET("story/json/{id}")
    @Streaming
    Observable<ResponseBody> fetchStoryJson(@Path("id") int storyId);
}
