/*
 * Wraps MiscApi behind a lazily created shared instance and unwraps most HttpResponse results into
 * their data with ScheduledResponseTransformer. Downloads skip that step and hand back the raw
 * body. The splash request builds its size parameter from the current screen before calling out.
 */
package com.branetix.extramessage.api.repository;

import com.branetix.extramessage.AppContext;
import com.branetix.extramessage.api.MiscApi;
import com.branetix.extramessage.entity.QiniuTokenEntity;
import com.branetix.extramessage.entity.response.AppVersionEntity;
import com.branetix.extramessage.entity.response.SplashEntity;
import com.branetix.extramessage.entity.response.SystemNotificationEntity;
import com.branetix.extramessage.http.ApiClient;
import com.branetix.extramessage.http.ScheduledResponseTransformer;

import io.galvafen.utils.util.Systems;
import io.reactivex.Observable;

import okhttp3.ResponseBody;

/**
 * description: 公用功能
 */
public class MiscRepository {

    private MiscApi api;
    private static volatile MiscRepository instance;

    public MiscRepository() {
        api = ApiClient.getService(MiscApi.class);
    }

    /**
     * Double-checked locking on the class: the volatile field is read without a lock, and only a
     * null read takes the lock and checks again, so at most one instance is made through
     * getInstance.
     */
    public static MiscRepository getInstance() {
        if (instance == null) {
            synchronized (MiscRepository.class) {
                if (instance == null) {
                    instance = new MiscRepository();
                }
            }
        }
        return instance;
    }

    /**
     * 下载指定 url 文件
     *
     * @param url 下载 url
     * @return {@link ResponseBody}
     */
    public Observable<ResponseBody> downloadUrl(String url) {
        // Returned as Retrofit gives it, with no transformer, so the caller picks threads and must
        // read and close the ResponseBody.
        return api.downloadUrl(url);
    }

    /**
     * 获取七牛云上传凭证
     *
     * @return {@link QiniuTokenEntity}
     */
    public Observable<QiniuTokenEntity> fetchUploadToken() {
        return api.fetchUploadToken()
                .compose(new ScheduledResponseTransformer<>());
    }

    /**
     * 获取该渠道 app 的最新版本
     *
     * @param platform 渠道
     * @return {@link AppVersionEntity}
     */
    public Observable<AppVersionEntity> fetchAppVersion(String platform) {
        return api.fetchAppVersion(platform)
                .compose(new ScheduledResponseTransformer<>());
    }

    /**
     * 获取系统消息
     *
     * @return {@link SystemNotificationEntity}
     */
    public Observable<SystemNotificationEntity> fetchSystemMessages() {
        return api.fetchSystemMessages()
                .compose(new ScheduledResponseTransformer<>());
    }

    /**
     * 获取启动屏信息，屏幕尺寸按当前屏幕宽高计算
     *
     * @return {@link SplashEntity}
     */
    public Observable<SplashEntity> fetchSplashScreen() {
        // Width and height are joined by an underscore, so a 1080 by 1920 screen gives
        // "1080_1920". It is sent with the fixed type "android".
        String screenSize = Systems.getScreenWidth(AppContext.getInstance()) + "_" + Systems.getScreenHeight(AppContext.getInstance());
        return api.fetchSplashScreen("android", screenSize)
                .compose(new ScheduledResponseTransformer<>());
    }
}
