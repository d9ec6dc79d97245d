package com.branetix.extramessage.api;

import com.branetix.extramessage.entity.CommonCommentEntity;
import com.branetix.extramessage.entity.OrderEntity;
import com.branetix.extramessage.entity.PayInfoEntity;
import com.branetix.extramessage.entity.request.CreateOrderParam;
import com.branetix.extramessage.entity.request.OrderCommentParam;
import com.branetix.extramessage.entity.request.PayOrderParam;
import com.branetix.extramessage.entity.response.StoryDetailPackageInfoEntity;
import com.branetix.extramessage.entity.response.SubscriptionIntroductionDetailEntity;
import com.branetix.extramessage.http.HttpResponse;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * description: 购买接口服务
 */
public interface OrderApi {

    /**
     * 购买直播互动包
     *
     * @param npcId 互动对象 id
     * @return {@link StoryDetailPackageInfoEntity}
     */
    @GET("purchase_live")
    Observable<HttpResponse<StoryDetailPackageInfoEntity>> fetchPurchaseLive(@Query("id") int npcId);

    /**
     * 创建订单
     *
     * @param createOrderParam 创建订单所需参数对象
     * @return 返回参数的 data 中带有 OrderId
     */
    @POST("my/order")
    Observable<HttpResponse<OrderEntity>> createOrder(@Body CreateOrderParam createOrderParam);

    /**
     * 获取互动调研列表
     *
     * @return {@link List<CommonCommentEntity>}
     */
    @GET("presupposition")
    Observable<HttpResponse<List<CommonCommentEntity>>> fetchPresupposition();

    /**
     * 请求第三方支付
     *
     * @param payOrderParam 请求支付的所需参数对象
     * @return 支付凭证所需的参数封装类
     */
    @POST("my/pay_order")
    Observable<HttpResponse<PayInfoEntity>> payOrder(@Body PayOrderParam payOrderParam);

    /**
     * 获取月卡的详情信息
     *
     * @return {@link SubscriptionIntroductionDetailEntity}
     */
    @GET("card_detail")
    Observable<HttpResponse<SubscriptionIntroductionDetailEntity>> fetchCardDetail();
    /**
     * 提交用户调研情况
     *
     * @param orderCommentParam 订单评论对象
     */
    @POST("my/comment")
    Observable<HttpResponse<Object>> postComment(@Body OrderCommentParam orderCommentParam);

}
