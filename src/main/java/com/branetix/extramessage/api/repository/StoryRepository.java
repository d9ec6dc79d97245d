/*
 * Wraps StoryApi behind a lazily created shared instance and exposes story, dictionary, photo,
 * notebook, ranking and live requests as Observables of their payloads. Most compose
 * ScheduledResponseTransformer, while fetchPicture, fetchDictionary and fetchStoryJson compose
 * ResponseTransformer instead. Script data takes a longer path: the raw streamed body is read as
 * text, parsed with the Gson from Deserializer into an HttpResponse, unwrapped, and then handed to
 * StoryDataManager before it reaches subscribers. The dictionary call maps its wrapper entity down
 * to the list it holds.
 */
package com.branetix.extramessage.api.repository;

import com.google.gson.reflect.TypeToken;
import com.branetix.extramessage.api.StoryApi;
import com.branetix.extramessage.cache.StoryDataManager;
import com.branetix.extramessage.dto.PageDTO;
import com.branetix.extramessage.entity.VersionEntity;
import com.branetix.extramessage.entity.request.UnlockDictionaryItemsParam;
import com.branetix.extramessage.entity.request.UnlockPhotoItemsParam;
import com.branetix.extramessage.entity.request.UploadArchiveParam;
import com.branetix.extramessage.entity.response.ArchiveEntity;
import com.branetix.extramessage.entity.response.DictionaryEntity;
import com.branetix.extramessage.entity.response.DictionaryEntityWrapper;
import com.branetix.extramessage.entity.response.FeedUserEntity;
import com.branetix.extramessage.entity.response.NPCActivityEntity;
import com.branetix.extramessage.entity.response.StoryDetailEntity;
import com.branetix.extramessage.entity.response.script.Deserializer;
import com.branetix.extramessage.entity.response.script.ScriptDataEntity;
import com.branetix.extramessage.http.ApiClient;
import com.branetix.extramessage.http.HttpResponse;
import com.branetix.extramessage.http.ResponseTransformer;
import com.branetix.extramessage.http.ScheduledResponseTransformer;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

public class StoryRepository {

    private StoryApi api;
    private static volatile StoryRepository instance;

    public StoryRepository() {
        api = ApiClient.getService(StoryApi.class);
    }

    /**
     * Double-checked locking on the volatile field. Only getInstance shares the instance, while
     * the public constructor makes a new one with its own service from ApiClient.
     */
    public static StoryRepository getInstance() {
        if (instance == null) {
            synchronized (StoryRepository.class) {
                if (instance == null) {
                    instance = new StoryRepository();
                }
            }
        }
        return instance;
    }

    /**
     * 获取剧情详情
     *
     * @param sectionId sectionId
     * @return {@link StoryDetailEntity}
     */
    public Observable<StoryDetailEntity> fetchStoryInfo(int sectionId) {
        // The section id is sent as the "id" query parameter of story/story_info.
        return api.fetchStoryInfo(sectionId)
                .compose(new ScheduledResponseTransformer<>());
    }

    /**
     * 解锁字典
     *
     * @param unlockDictionaryItemsParam 解锁参数封装类对象
     * @return data
     */
    public Observable<Object> unlockDictionaryItems(UnlockDictionaryItemsParam unlockDictionaryItemsParam) {
        // Params are posted as they are, and the data comes back typed Object, so its content is
        // not read here.
        return api.unlockDictionaryItems(unlockDictionaryItemsParam)
                .compose(new ScheduledResponseTransformer<>());
    }

    /**
     * 解锁照片
     *
     * @param unlockPhotoItemsParam 解锁参数封装类对象
     * @return data
     */
    public Observable<Object> unlockPhotoItems(UnlockPhotoItemsParam unlockPhotoItemsParam) {
        return api.unlockPhotoItems(unlockPhotoItemsParam)
                .compose(new ScheduledResponseTransformer<>());
    }

    /**
     * 向服务器上传用户的笔记内容
     *
     * @param uploadArchiveParam 上传参数封装类对象
     * @return data
     */
    public Observable<Object> uploadArchive(UploadArchiveParam uploadArchiveParam) {
        // The upload is a POST to my/diarybooks, and fetchArchive reads a single entry back from
        // my/diarybooks/{id}.
        return api.uploadArchive(uploadArchiveParam)
                .compose(new ScheduledResponseTransformer<>());
    }

    /**
     * 获取照片
     *
     * @param pictureNo 照片编号
     * @return data
     */
    public Observable<Object> fetchPicture(String pictureNo) {
        // Composes ResponseTransformer, like fetchDictionary and fetchStoryJson, rather than the
        // scheduled transformer that most calls here use.
        return api.fetchPicture(pictureNo)
                .compose(new ResponseTransformer<>());
    }

    /**
     * 拉取付費排行榜列表数据
     *
     * @param options 拉取时的一些封装好了的参数
     */
    public Observable<PageDTO<FeedUserEntity>> fetchPayRank(Map<String, String> options) {
        // Each map entry becomes a query parameter, so {"page": "2"} adds page=2 to
        // story/pay_rank. Retrofit rejects a null key or value in a QueryMap with an error.
        return api.fetchPayRank(options)
                .compose(new ScheduledResponseTransformer<>());
    }

    /**
     * 获取字典列表
     *
     * @return {@link List<DictionaryEntity>}
     */
    public Observable<List<DictionaryEntity>> fetchDictionaries() {
        return api.fetchDictionaries()
                .compose(new ScheduledResponseTransformer<>())
                .map(new Function<DictionaryEntityWrapper, List<DictionaryEntity>>() {
                    @Override
                    public List<DictionaryEntity> apply(DictionaryEntityWrapper dictionaryEntityWrapper) {
                        // RxJava 2 does not allow map to return null, so a wrapper with a null
                        // list ends the stream with onError instead of emitting.
                        return dictionaryEntityWrapper.getDictionaryEntity();
                    }
                });
    }

    /**
     * 获取剧情脚本数据，解析后交给 StoryDataManager 保存
     *
     * @param storyId {@link Integer }
     * @return {@link ScriptDataEntity}
     */
    public Observable<ScriptDataEntity> fetchStoryJson(int storyId) {
        // The raw body is parsed here with the Gson from Deserializer. The envelope status is
        // checked by ResponseTransformer, and the observe thread is left to the caller.
        return api.fetchStoryJson(storyId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .map(new Function<ResponseBody, HttpResponse<ScriptDataEntity>>() {

                    @SuppressWarnings("unchecked")
                    @Override
                    public HttpResponse<ScriptDataEntity> apply(ResponseBody responseBody) throws IOException {
                        // string() reads the whole streamed body into memory and closes it, and an
                        // IOException here becomes onError. The TypeToken keeps the full generic
                        // type HttpResponse<ScriptDataEntity> for Gson, which a plain class
                        // literal would lose to erasure. Gson gives null for an empty body, and
                        // map rejects a null result, so that case also ends in onError.
                        HttpResponse<ScriptDataEntity> httpResponse = Deserializer.getBaseScriptMessageGSON()
                                .fromJson(responseBody.string(), new TypeToken<HttpResponse<ScriptDataEntity>>() {
                                }.getType());
                        return httpResponse;
                    }
                })
                .compose(new ResponseTransformer<>())
                .doOnNext(new Consumer<ScriptDataEntity>() {
                    @Override
                    public void accept(ScriptDataEntity scriptDataEntity) {
                        // The data is stored before it is emitted, so StoryDataManager already
                        // holds it when subscribers receive it.
                        StoryDataManager.getInstance().setScriptData(scriptDataEntity);
                    }
                });
    }

    /**
     * 获取笔记本指定节点的内容
     *
     * @param archiveId 笔记本ID
     * @return {@link ArchiveEntity}
     */
    public Observable<ArchiveEntity> fetchArchive(int archiveId) {
        return api.fetchArchive(archiveId)
                .compose(new ScheduledResponseTransformer<>());
    }


    /**
     * 获取详情
     *
     * @param dictionaryId dictionary id
     * @return {@link Object}
     */
    public Observable<Object> fetchDictionary(int dictionaryId) {
        // Like fetchPicture, this composes ResponseTransformer and returns the data as Object
        // without shaping it.
        return api.fetchDictionary(dictionaryId)
                .compose(new ResponseTransformer<>());
    }

    /**
     * 获取某剧的资源版本
     *
     * @param sectionId section id
     * @return data
     */
    public Observable<VersionEntity> fetchResourceVersion(int sectionId) {
        // The section id is sent as the "id" query parameter, and the VersionEntity is the
        // unwrapped data.
        return api.fetchResourceVersion(sectionId)
                .compose(new ScheduledResponseTransformer<>());
    }

    /**
     * 获取某 NPC 的直播情况
     *
     * @param npcId NPC id
     * @return data
     */
    public Observable<NPCActivityEntity> fetchLives(int npcId) {
        // The NPC id goes out as "npc_id", not "id" as in the other lookups.
        return api.fetchLives(npcId)
                .compose(new ScheduledResponseTransformer<>());
    }

}
