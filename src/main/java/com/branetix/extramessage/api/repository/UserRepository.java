/*
 * Wraps UserApi behind a lazily created shared instance and unwraps most responses with
 * ScheduledResponseTransformer. Login chains two requests. The OAuth call yields an api token,
 * which is stored in UserManager, and then fetchProfile runs and its profile is tagged with the
 * diary and new-user flags from the login response. The album call is narrowed to its photo list,
 * and the redeem call is left as a raw HttpResponse.
 */
package com.branetix.extramessage.api.repository;

import com.branetix.base.oauth.OAuthAndRegisterParam;
import com.branetix.extramessage.api.UserApi;
import com.branetix.extramessage.dto.PageDTO;
import com.branetix.extramessage.entity.OrderEntity;
import com.branetix.extramessage.entity.response.AlbumEntity;
import com.branetix.extramessage.entity.response.OAuthEntity;
import com.branetix.extramessage.entity.response.PhotoItemEntity;
import com.branetix.extramessage.entity.response.ProfileEntity;
import com.branetix.extramessage.entity.response.RedeemEntity;
import com.branetix.extramessage.http.ApiClient;
import com.branetix.extramessage.http.HttpResponse;
import com.branetix.extramessage.http.ScheduledResponseTransformer;
import com.branetix.extramessage.model.manager.UserManager;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.List;

/**
 * description: 用户 相关请求
 */
public class UserRepository {

    private UserApi api;
    private static volatile UserRepository instance;

    public UserRepository() {
        api = ApiClient.getService(UserApi.class);
    }

    /**
     * The volatile field makes the instance built inside the lock visible to threads that read it
     * without locking.
     */
    public static UserRepository getInstance() {
        if (instance == null) {
            synchronized (UserRepository.class) {
                if (instance == null) {
                    instance = new UserRepository();
                }
            }
        }
        return instance;
    }

    /**
     * 获取消费记录
     *
     * @return 返回
     */
    public Observable<PageDTO<OrderEntity>> fetchPurchaseRecords(int page) {
        // The page number is sent as the "page" query parameter of my/purchase_record.
        return api.fetchPurchaseRecords(page)
                .compose(new ScheduledResponseTransformer<>());
    }

    /**
     * OAuth 登录，保存 api token 后拉取用户信息
     *
     * @param oauthAndRegisterParam 授权信息
     * @return {@link ProfileEntity}
     * @see com.branetix.base.oauth.OAuthAndRegisterParam
     */
    public Observable<ProfileEntity> loginWithOAuth(OAuthAndRegisterParam oauthAndRegisterParam) {
        return api.loginWithOAuth(oauthAndRegisterParam)
                .compose(new ScheduledResponseTransformer<>())
                .flatMap(new Function<OAuthEntity, ObservableSource<ProfileEntity>>() {
                    @Override
                    public ObservableSource<ProfileEntity> apply(final OAuthEntity oAuthEntity) {
                        // The token is set before fetchProfile is called, so it is already in
                        // UserManager when that request is built. If the login call fails, flatMap
                        // never runs and the token is left unchanged. If the profile call then
                        // fails, the token stays set while the stream still errors.
                        UserManager.getInstance().setServerToken(oAuthEntity.getApiToken());
                        return fetchProfile().doOnNext(new Consumer<ProfileEntity>() {
                            @Override
                            public void accept(ProfileEntity profileEntity) {
                                // Both flags are overwritten with the login response's values,
                                // whatever the profile response set.
                                profileEntity.setHasDiary(oAuthEntity.isHasDiary());
                                profileEntity.setNewUser(oAuthEntity.isNewUser());
                            }
                        });
                    }
                });
    }

    /**
     * Returns the raw HttpResponse without a transformer, so the caller must check the status and
     * choose threads. The channel is always "branetix".
     */
    public Observable<HttpResponse<RedeemEntity>> redeemExchangeCode(String sn) {
        return api.redeemExchangeCode(sn, "branetix");
    }

    public Observable<ProfileEntity> updateProfile(String type, String name) {
        // type and name are sent as the "type" and "value" query parameters of a PUT to
        // my/profile, and the updated profile is the unwrapped data.
        return api.updateProfile(type, name)
                .compose(new ScheduledResponseTransformer<>());
    }

    public Observable<ProfileEntity> fetchProfile() {
        return api.fetchProfile()
                .compose(new ScheduledResponseTransformer<>());
    }

    /**
     * 获取相册数据
     *
     * @return 照片列表数据
     */
    public Observable<List<PhotoItemEntity>> fetchAlbumPhotos() {
        return api.fetchAlbum()
                .compose(new ScheduledResponseTransformer<>())
                .map(new Function<AlbumEntity, List<PhotoItemEntity>>() {
                    @Override
                    public List<PhotoItemEntity> apply(AlbumEntity albumEntity) {
                        // RxJava 2 map may not return null, so an album with a null list ends in
                        // onError.
                        return albumEntity.getPhotoItemEntityList();
                    }
                });
    }
}
