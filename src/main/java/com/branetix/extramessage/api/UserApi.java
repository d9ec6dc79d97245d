package com.branetix.extramessage.api;

import com.branetix.base.oauth.OAuthAndRegisterParam;
import com.branetix.extramessage.dto.PageDTO;
import com.branetix.extramessage.entity.OrderEntity;
import com.branetix.extramessage.entity.response.AlbumEntity;
import com.branetix.extramessage.entity.response.OAuthEntity;
import com.branetix.extramessage.entity.response.ProfileEntity;
import com.branetix.extramessage.entity.response.RedeemEntity;
import com.branetix.extramessage.http.HttpResponse;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

/**
 * description: 用户 相关接口服务
 */
public interface UserApi {

    /**
     * 获取用户详细信息
     *
     * @return profile
     */
    @GET("profile/index")
    Observable<HttpResponse<ProfileEntity>> fetchProfile();

    /**
     * 获取消费记录
     *
     * @return {@link OrderEntity}
     */
    @GET("my/purchase_record")
    Observable<HttpResponse<PageDTO<OrderEntity>>> fetchPurchaseRecords(@Query("page") int page);

    /**
     * Use OAuth to login.
     *
     * @param oauthAndRegisterParam 授权信息
     * @return 需要处理 oAuthEntity 当中的字段来获取 api token
     * @see com.branetix.base.oauth.OAuthAndRegisterParam
     */
    @POST("auth/oauth")
    Observable<HttpResponse<OAuthEntity>> loginWithOAuth(@Body OAuthAndRegisterParam oauthAndRegisterParam);

    /**
     * 更新用户配置 profile 信息
     *
     * @param type type
     * @param name name
     * @return data
     */
    @PUT("my/profile")
    Observable<HttpResponse<ProfileEntity>> updateProfile(@Query("type") String type, @Query("value") String name);

    /**
     * 获取相册
     *
     * @return 相册
     */
    @GET("my/pictures")
    Observable<HttpResponse<AlbumEntity>> fetchAlbum();
    /**
     * 兑换码兑换
     *
     * @param code    兑换码
     * @param channel 渠道
     * @return data
     */
    @GET("my/exchange_code")
    Observable<HttpResponse<RedeemEntity>> redeemExchangeCode(@Query("code") String code, @Query("channel") String channel);
}
