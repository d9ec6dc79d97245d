package com.branetix.extramessage.api;

import com.branetix.extramessage.entity.QiniuTokenEntity;
import com.branetix.extramessage.entity.response.AppVersionEntity;
import com.branetix.extramessage.entity.response.SplashEntity;
import com.branetix.extramessage.entity.response.SystemNotificationEntity;
import com.branetix.extramessage.http.HttpResponse;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * description: 功能接口服务
 */
public interface MiscApi {

    /**
     * 获取七牛云上传凭证
     *
     * @return {@link QiniuTokenEntity}
     */
    @GET("upload")
    Observable<HttpResponse<QiniuTokenEntity>> fetchUploadToken();

    // 下载文件
    @GET
    Observable<ResponseBody> downloadUrl(@Url String url);

    /**
     * 获取启动屏信息
     *
     * @param screenSize 屏幕尺寸
     * @return {@link SplashEntity}
     */
    @GET("screen_picture")
    Observable<HttpResponse<SplashEntity>> fetchSplashScreen(@Query("type") String type, @Query("size") String screenSize);

    /**
     * 获取系统消息
     *
     * @return {@link SystemNotificationEntity}
     */
    @GET("message")
    Observable<HttpResponse<SystemNotificationEntity>> fetchSystemMessages();

    /**
     * 获取该渠道 app 的最新版本
     *
     * @param platform 渠道
     * @return {@link AppVersionEntity}
     */
    @GET("edition_info")
    Observable<HttpResponse<AppVersionEntity>> fetchAppVersion(@Query("channel") String platform);
}
