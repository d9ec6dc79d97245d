/*
 * Signs a user in from platform OAuth data and prepares app state around the login.
 * signInAndLoadProfile logs in on the server, records the user and analytics, loads the story list
 * and stores its last story. For users with a diary it also fetches and stores that story's
 * archive, and then it emits the signed-in profile. authorizePlatform runs the third-party
 * authorization that produces the OAuthAndRegisterParam this chain consumes.
 */
package com.branetix.extramessage.utils;

import android.content.Context;
import android.support.annotation.NonNull;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.branetix.base.oauth.OAuthAndRegisterParam;
import com.branetix.extramessage.AppContext;
import com.branetix.extramessage.PreferenceHelper;
import com.branetix.extramessage.R;
import com.branetix.extramessage.api.repository.BannerRepository;
import com.branetix.extramessage.api.repository.StoryRepository;
import com.branetix.extramessage.api.repository.UserRepository;
import com.branetix.extramessage.cache.ChatArchiveManager;
import com.branetix.extramessage.cache.StoryDataManager;
import com.branetix.extramessage.consumer.RxConsumerFactory;
import com.branetix.extramessage.entity.response.ArchiveEntity;
import com.branetix.extramessage.entity.response.ProfileEntity;
import com.branetix.extramessage.entity.response.StoryIntroductionEntity;
import com.branetix.extramessage.model.User;
import com.branetix.extramessage.model.manager.UserManager;
import com.umeng.analytics.game.UMGameAgent;
import com.xindong.tyrantdb.TyrantdbGameTracker;

import io.galvafen.library.functions.Action1;
import io.galvafen.library.rx.RxVMLifecycle;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.utils.common.ResHelper;
import io.galvafen.utils.common.ToastHelper;
import io.galvafen.utils.util.Strings;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.HashMap;

public class LoginHelper {

    /**
     * Profile from the most recent successful login. The first doOnNext writes it and the archive
     * step reads it back. Because it is static, every sign-in chain in the process shares it.
     */
    private static ProfileEntity currentProfile;

    public static Observable<ProfileEntity> signInAndLoadProfile(Context context, final OAuthAndRegisterParam oAuthAndRegisterParam, BaseViewModel viewModel) {
        // The device id and unique id are stored before the request is built, so they remain set
        // even if the login later fails.
        oAuthAndRegisterParam.setDeviceUniqueId(AppInfo.getDeviceId());
        PreferenceHelper.putString("game_uuid", oAuthAndRegisterParam.getUniqueId());

        return UserRepository.getInstance().loginWithOAuth(oAuthAndRegisterParam)
                .doOnSubscribe(RxConsumerFactory.loadingConsumer(context, ResHelper.getString(R.string.login_loading)))
                .subscribeOn(AndroidSchedulers.mainThread())
                .compose(RxVMLifecycle.<ProfileEntity>bindViewModel(viewModel))
                .doOnNext(new Consumer<ProfileEntity>() {
                    @Override
                    public void accept(@NonNull ProfileEntity profile) throws Exception {
                        UserManager.getInstance().setUser(new User(profile));
                        currentProfile = profile;
                        String type = oAuthAndRegisterParam.getType();
                        UMGameAgent.onProfileSignIn(type, profile.getNickname());
                        // The tracker user type is anonymous when the grant type is "tourist" and
                        // registered otherwise; sex is always passed as unknown.
                        TyrantdbGameTracker.setUser(AppInfo.getDeviceId(), profile.getGrantType().equals("tourist") ?
                                TyrantdbGameTracker.TGTUserType.TGTTypeAnonymous : TyrantdbGameTracker.TGTUserType.TGTTypeRegistered, TyrantdbGameTracker.TGTUserSex.TGTSexUnknown, 0, profile.getNickname());
                    }
                })
                .flatMap(new Function<ProfileEntity, ObservableSource<StoryIntroductionEntity>>() {
                    @Override
                    public ObservableSource<StoryIntroductionEntity> apply(@NonNull ProfileEntity profile) throws Exception {
                        // The login profile is not passed further down the chain; later steps use
                        // the story list and the static profile.
                        return BannerRepository.getInstance().fetchStories();
                    }
                })
                .doOnNext(new Consumer<StoryIntroductionEntity>() {
                    @Override
                    public void accept(StoryIntroductionEntity storyIntroductionEntity) throws Exception {
                        // The last story becomes the current story detail and its id is stored
                        // under "story_id", so getLastStory must return non-null here.
                        StoryDataManager.getInstance().setStoryDetail(storyIntroductionEntity.getLastStory());
                        PreferenceHelper.putInt("story_id", storyIntroductionEntity.getLastStory().getId());
                    }
                })
                .flatMap(new Function<StoryIntroductionEntity, ObservableSource<ProfileEntity>>() {
                    @Override
                    public ObservableSource<ProfileEntity> apply(final StoryIntroductionEntity storyIntroductionEntity) throws Exception {
                        // Only users with a diary get the archive fetch. When hasDiary is false,
                        // the chain goes straight to emitting the stored profile and leaves the
                        // archive store and the first_time and show_guide flags untouched.
                        if (currentProfile.isHasDiary()) {
                            return StoryRepository.getInstance()
                                    .fetchArchive(storyIntroductionEntity.getLastStory().getId())
                                    .doOnNext(new Consumer<ArchiveEntity>() {
                                        @Override
                                        public void accept(ArchiveEntity archiveEntity) throws Exception {
                                            ChatArchiveManager.getInstance().getArchiveStore().setArchive(archiveEntity);

                                            // Once an archive is stored, both first-run preference
                                            // flags are set to false.
                                            PreferenceHelper.putBoolean("first_time", false);
                                            PreferenceHelper.putBoolean("show_guide", false);
                                        }
                                    })
                                    .flatMap(new Function<ArchiveEntity, ObservableSource<ProfileEntity>>() {
                                        @Override
                                        public ObservableSource<ProfileEntity> apply(ArchiveEntity archiveEntity) throws Exception {
                                            // The archive is swapped for the profile so that both
                                            // branches emit the same type.
                                            return Observable.just(currentProfile);
                                        }
                                    });
                        }

                        return Observable.just(currentProfile);
                    }
                });
    }


    /**
     * Starts third-party authorization on the named ShareSDK platform. It calls back with login
     * parameters only on success with a non-empty user id. Every other outcome shows the
     * login-failed toast and never calls back.
     */
    public static void authorizePlatform(final String platformName, final Action1<OAuthAndRegisterParam> callback) {
        Platform platform = ShareSDK.getPlatform(platformName);
        // Any account stored for the platform is removed first, so this call authorizes afresh.
        platform.removeAccount(true);

        platform.SSOSetting(false); //设置false表示使用SSO授权方式
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                OAuthAndRegisterParam oAuthAndRegisterParam = new OAuthAndRegisterParam();
                oAuthAndRegisterParam.setNickname(platform.getDb().getUserName());
                oAuthAndRegisterParam.setAvatarUrl(platform.getDb().getUserIcon());
                oAuthAndRegisterParam.setUniqueId(platform.getDb().getUserId());

                // Nickname, avatar and id are set before this check, but the object is discarded
                // when the id is empty.
                if (Strings.isEmpty(platform.getDb().getUserId())) {
                    ToastHelper.showMessage(AppContext.getInstance(), ResHelper.getString(R.string.login_fail));
                    return;
                }

                // Type is the lowercased platform name, with "sinaweibo" mapped to "weibo". For
                // example, "SinaWeibo" gives "weibo" and "Wechat" gives "wechat".
                oAuthAndRegisterParam.setType(platformName.toLowerCase().equals("sinaweibo") ? "weibo" : platformName.toLowerCase());
                callback.call(oAuthAndRegisterParam);
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                ToastHelper.showMessage(AppContext.getInstance(), ResHelper.getString(R.string.login_fail));
            }

            @Override
            public void onCancel(Platform platform, int i) {
                ToastHelper.showMessage(AppContext.getInstance(), ResHelper.getString(R.string.login_fail));
            }
        }); // 设置分享事件回调

        // The listener must be set before this call, because showUser starts the flow that reports
        // to it.
        platform.showUser(null); // 执行图文授权
    }
}
