/*
 * Wraps OrderApi behind a lazily created shared instance and exposes purchase calls that return
 * plain payloads instead of HttpResponse envelopes. Methods that post a body first build the
 * request object from their string arguments, then compose ScheduledResponseTransformer, so
 * callers never touch the param classes. Nothing here links the calls: the caller supplies the
 * order id for payOrder and postComment.
 */
package com.branetix.extramessage.api.repository;

import com.branetix.extramessage.api.OrderApi;
import com.branetix.extramessage.entity.CommonCommentEntity;
import com.branetix.extramessage.entity.OrderEntity;
import com.branetix.extramessage.entity.PayInfoEntity;
import com.branetix.extramessage.entity.request.CreateOrderParam;
import com.branetix.extramessage.entity.request.OrderCommentParam;
import com.branetix.extramessage.entity.request.PayOrderParam;
import com.branetix.extramessage.entity.response.StoryDetailPackageInfoEntity;
import com.branetix.extramessage.entity.response.SubscriptionIntroductionDetailEntity;
import com.branetix.extramessage.http.ApiClient;
import com.branetix.extramessage.http.ScheduledResponseTransformer;

import io.reactivex.Observable;

import java.util.List;

/**
 * description: 提供与购买(order)有关的请求
 */
public class OrderRepository {

    private OrderApi api;
    private static volatile OrderRepository instance;

    public OrderRepository() {
        api = ApiClient.getService(OrderApi.class);
    }

    /**
     * Only a call that finds the volatile field null enters the lock, and the second null check
     * stops a thread that waited there from making another instance.
     */
    public static OrderRepository getInstance() {
        if (instance == null) {
            synchronized (OrderRepository.class) {
                if (instance == null) {
                    instance = new OrderRepository();
                }
            }
        }
        return instance;
    }

    /**
     * 购买直播互动包
     *
     * @param liveId 直播id
     * @return {@link StoryDetailPackageInfoEntity }
     */

    public Observable<StoryDetailPackageInfoEntity> fetchPurchaseLive(int liveId) {
        // The id goes out as the "id" query parameter of purchase_live.
        return api.fetchPurchaseLive(liveId)
                .compose(new ScheduledResponseTransformer<>());
    }

    /**
     * 创建订单
     *
     * @param goodsId 商品id
     * @param channel 渠道号
     * @return {@link OrderEntity }
     */
    public Observable<OrderEntity> createOrder(String goodsId, String channel) {
        // Both values go into the POST body of my/order as a CreateOrderParam, and the OrderEntity
        // is the response's data once unwrapped.
        CreateOrderParam param = new CreateOrderParam(goodsId, channel);
        return api.createOrder(param)
                .compose(new ScheduledResponseTransformer<>());
    }

    /**
     * 拿到调研的问题列表
     *
     * @return {@link List< CommonCommentEntity > }
     */
    public Observable<List<CommonCommentEntity>> fetchPresupposition() {
        return api.fetchPresupposition()
                .compose(new ScheduledResponseTransformer<>());
    }

    /**
     * 请求第三方支付
     *
     * @param orderId orderId
     * @param channel 渠道号
     * @return 支付凭证所需的参数封装类
     */
    public Observable<PayInfoEntity> payOrder(String orderId, String channel) {
        // Same shape as createOrder: the order id and channel become a PayOrderParam body for
        // my/pay_order, and the unwrapped data is the PayInfoEntity used for the third-party
        // payment.
        PayOrderParam param = new PayOrderParam(orderId, channel);
        return api.payOrder(param)
                .compose(new ScheduledResponseTransformer<>());
    }

    /**
     * 获取月卡的详情信息
     *
     * @return {@link SubscriptionIntroductionDetailEntity}
     */
    public Observable<SubscriptionIntroductionDetailEntity> fetchCardDetail() {
        return api.fetchCardDetail()
                .compose(new ScheduledResponseTransformer<>());
    }
    /**
     * 提交用户调研的评论
     *
     * @param orderId Id 订单id CommentId 问题id
     * @return data
     */
    public Observable<Object> postComment(String orderId, String commentId) {
        // Two values travel together in OrderCommentParam, the order id and the survey question
        // id. The data comes back typed Object, so its shape is not checked here.
        OrderCommentParam param = new OrderCommentParam(orderId, commentId);
        return api.postComment(param)
                .compose(new ScheduledResponseTransformer<>());
    }
}
