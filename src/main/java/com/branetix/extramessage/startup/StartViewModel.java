/*
 * Drives the launch screen from first display to the hand-off into the home or conversation
 * screen. Once the view attaches it binds the login buttons and asks for permissions. Once
 * permissions are handled it loads local caches, shows any new system notice, then checks the
 * account before revealing a start button. Tapping start fetches the resource version for the
 * current story and compares it with the cached one, then either goes home or downloads script,
 * photo and dictionary data first. Layout-bound observable fields show progress. Private flags and
 * the two version fields carry results from one stage to the next, so the stages depend on running
 * in this order.
 */
package com.branetix.extramessage.startup;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.branetix.base.oauth.OAuthAndRegisterParam;
import com.branetix.extramessage.PreferenceHelper;
import com.branetix.extramessage.R;
import com.branetix.extramessage.api.repository.MiscRepository;
import com.branetix.extramessage.api.repository.StoryRepository;
import com.branetix.extramessage.api.repository.UserRepository;
import com.branetix.extramessage.cache.ChatArchiveManager;
import com.branetix.extramessage.cache.SaveDataManager;
import com.branetix.extramessage.cache.StoryDataManager;
import com.branetix.extramessage.consumer.RxConsumerFactory;
import com.branetix.extramessage.databinding.StartBinding;
import com.branetix.extramessage.entity.VersionEntity;
import com.branetix.extramessage.entity.response.AppVersionEntity;
import com.branetix.extramessage.entity.response.DictionaryEntity;
import com.branetix.extramessage.entity.response.PhotoItemEntity;
import com.branetix.extramessage.entity.response.ProfileEntity;
import com.branetix.extramessage.entity.response.SystemNotificationEntity;
import com.branetix.extramessage.entity.response.script.ScriptDataEntity;
import com.branetix.extramessage.model.manager.AppUpdateManager;
import com.branetix.extramessage.model.manager.HomeDataManager;
import com.branetix.extramessage.model.manager.UserManager;
import com.branetix.extramessage.utils.AppInfo;
import com.branetix.extramessage.utils.JsonCache;
import com.branetix.extramessage.utils.LoginHelper;
import com.branetix.extramessage.utils.SystemUtils;
import com.branetix.extramessage.utils.ViewModelLoading;
import com.branetix.extramessage.view.activity.HomeActivity;
import com.branetix.extramessage.view.activity.conversation.ConversationActivity;
import com.branetix.extramessage.view.dialog.GaussianDialog;
import com.branetix.extramessage.view.dialog.MessageDialog;
import com.branetix.library.LoginPayManager;
import com.branetix.library.enums.LoginType;
import com.branetix.channel.LoginChannel;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.game.UMGameAgent;
import com.xindong.tyrantdb.TyrantdbGameTracker;

import io.galvafen.library.functions.Action0;
import io.galvafen.library.functions.Action1;
import io.galvafen.library.rx.RxActions;
import io.galvafen.library.rx.RxHelper;
import io.galvafen.library.rx.RxVMLifecycle;
import io.galvafen.library.rx.bus.RxBus;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.ActivityInterface;
import io.galvafen.utils.common.LoadingHelper;
import io.galvafen.utils.common.ResHelper;
import io.galvafen.utils.common.ToastHelper;
import io.galvafen.utils.util.Numbers;
import io.galvafen.utils.util.Strings;
import io.galvafen.utils.util.log.Logger;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Function3;
import io.reactivex.functions.Predicate;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;
import java.util.Objects;

public class StartViewModel extends BaseViewModel<ActivityInterface<StartBinding>> {

    /**
     * Drawable resource id for the screen background, read by the layout binding rather than by
     * this class.
     */
    public int startBackground;
    /**
     * Story whose resources are versioned and downloaded; starts from the "story_id" preference
     * (default 1) and is replaced in getVersionInfo by the archive's last story id when the
     * archive is loaded.
     */
    private int storyId;
    /**
     * The observable fields below are bound to the layout; resetLoadingView and showStartButton
     * flip startButtonVisible and loadingVisible as a pair so only one of the two states shows at
     * a time.
     */
    public ObservableBoolean progressVisible;
    public ObservableBoolean loadingVisible;
    public ObservableBoolean startButtonVisible;
    public ObservableField<String> loadingText;
    public ObservableBoolean errorVisible;
    public ObservableBoolean loginVisible;
    public ObservableField<Drawable> buttonBackground;

    /**
     * Holds only the app-version subscription, which is not tied to the view model lifecycle, so
     * it is disposed explicitly in onPause and before each resubscribe.
     */
    private Disposable initDisposable;

    /**
     * Passed to every initArchive call; nothing in this class assigns it, so it keeps its false
     * start value.
     */
    private boolean reloadCache = false;
    /**
     * Set on the main thread when the version fetch emits; the load methods and the zip combiner
     * in initGameResource read it afterwards, so they rely on getVersionInfo having succeeded
     * first.
     */
    private VersionEntity remoteVersion = null;
    /**
     * Version last stored under "resource_version"; it is read inside getVersionInfo's map step
     * and, when null, forces all three load methods to download instead of reusing caches.
     */
    private VersionEntity cachedVersion;
    /**
     * True only when the dictionary, photo and story caches all loaded in initGame; decides
     * whether the archive is initialised and which network-error dialog is shown.
     */
    private boolean hasLocalCache = false;
    private boolean needUpdate = false;
    private boolean loggedIn = false;
    /**
     * Set once a non-empty system notice is handled, so the doFinally in fetchSystemNotification
     * does not call initAccount a second time; it is never reset.
     */
    private boolean notificationShown = false;

    /**
     * Start state shows the progress and login areas and hides the start button and error view
     * until initialisation decides which to show.
     */
    public StartViewModel() {
        startBackground = R.drawable.bg_start;
        progressVisible = new ObservableBoolean(true);
        loadingVisible = new ObservableBoolean(false);
        startButtonVisible = new ObservableBoolean(false);
        loadingText = new ObservableField<>("");
        errorVisible = new ObservableBoolean(false);
        loginVisible = new ObservableBoolean(true);
        buttonBackground = new ObservableField<>();
        storyId = PreferenceHelper.getInt("story_id", 1);
    }

    /**
     * Starts a login through the chosen channel. A result with a non-empty type counts as success
     * and continues into fetchProfile, while an empty type only shows a failure toast. Stream
     * errors are just printed, so a failed channel login leaves the screen unchanged.
     */
    @SuppressLint("CheckResult")
    private void startLogin(LoginChannel loginChannel) {
        Logger.d("BSGame尚未初始化 login");
        LoginPayManager.getInstance().login(getView().getActivity(), loginChannel)
                .doOnNext(new Consumer<OAuthAndRegisterParam>() {
                    @Override
                    public void accept(OAuthAndRegisterParam oAuthAndRegisterParam) {
                        if (Strings.isNotEmpty(oAuthAndRegisterParam.getType())) {
                            fetchProfile(oAuthAndRegisterParam);
                        } else {
                            ToastHelper.showMessage(getContext(), ResHelper.getString(R.string.login_fail));
                        }
                    }
                })
                .subscribe(Functions.emptyConsumer(), RxActions.printThrowable());
    }

    /**
     * Signs in with the given parameters and loads the profile, switching to the main thread
     * before touching UI. The first doOnNext hides loading, and success marks the user logged in
     * and shows the start button. On failure it shows a toast, hides loading, and switches to the
     * error view instead of the loading view. onHelpClick also reaches this method, passing a
     * freshly built empty parameter object.
     */
    @SuppressLint("CheckResult")
    private void fetchProfile(OAuthAndRegisterParam oAuthAndRegisterParam) {
        LoginHelper.signInAndLoadProfile(getContext(), oAuthAndRegisterParam, this)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<ProfileEntity>() {
                    @Override
                    public void accept(ProfileEntity profileEntity) {
                        if(isAttach()) {
                            ViewModelLoading.hideLoadingIfAttached(StartViewModel.this);
                        }
                    }
                })
                .subscribe(new Consumer<ProfileEntity>() {
                    @Override
                    public void accept(ProfileEntity userEntity) {
                        loggedIn = true;
                        errorVisible.set(false);
                        // Whether the account is new is stored under "first_time";
                        // initGameResource later reads it to pick the first conversation over the
                        // home screen, and onViewAttached reads it to ask for notification access.
                        PreferenceHelper.putBoolean("first_time", userEntity.isNewUser());
                        showStartButton();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Logger.e("_onError: " + throwable);
                        throwable.printStackTrace();

                        ToastHelper.showMessage(getContext(), R.string.oauth_error);
                        if(isAttach()) {
                            ViewModelLoading.hideLoadingIfAttached(StartViewModel.this);
                        }
                        errorVisible.set(true);
                        loadingVisible.set(false);
                    }
                });
    }

    /**
     * Shows an update prompt whose confirm action starts the download. When the entity's force
     * flag equals "1" the cancel action reopens the same dialog, so a forced update cannot be
     * dismissed; for any other flag value cancelling just closes it.
     */
    private void showUpdateDialog(final AppVersionEntity appVersionEntity) {
        MessageDialog.showConfirm(getContext(), getStrings(R.string.new_version_title), getStrings(R.string.new_version_content), new Action0() {
            @Override
            public void call() {
                AppUpdateManager.getInstance().startDownload(getContext());
            }
        }, new Action0() {
            @Override
            public void call() {
                if (appVersionEntity.getForceUpdate().equals("1")) {
                    showUpdateDialog(appVersionEntity);
                }
            }
        }).show();
    }

    /**
     * Builds one view model per LoginType and binds each into loginTypeContainer. Types whose
     * param is "qq", "wechat" or "weibo" use the circular item, and all others use the plain item.
     * Every item routes its chosen channel to startLogin.
     */
    private void bindLoginTypes() {
        for (LoginType loginType : LoginType.values()) {
            BaseViewModel loginTypeViewModel;
            if (loginType.getParam().equals("qq") || loginType.getParam().equals("wechat") || loginType.getParam().equals("weibo")) {
                loginTypeViewModel = new LoginTypeCircleViewModel(loginType, new Action1<LoginChannel>() {
                    @Override
                    public void call(LoginChannel loginChannel) {
                        startLogin(loginChannel);
                    }
                });
            } else {
                loginTypeViewModel = new LoginTypeViewModel(loginType, new Action1<LoginChannel>() {
                    @Override
                    public void call(LoginChannel loginChannel) {
                        startLogin(loginChannel);
                    }
                });
            }
            // The check does not depend on the loop variable, so with exactly one login type it
            // hides the login area on the only iteration; with two or more it never fires.
            if (LoginType.values().length == 1) {
                loginVisible.set(false);
            }
            ViewModelHelper.bind(getView().getBinding().loginTypeContainer, this, loginTypeViewModel);
        }
    }

    /**
     * 监听token失效通知
     */
    @SuppressLint("CheckResult")
    private void listenTokenError() {
        // Subscribes for the rest of the view model's life to the "token_error" bus event. Each
        // event logs the user out on the main thread and reruns initAccount, so the screen drops
        // back to its account check.
        RxBus.getDefault().receiveEvent(Integer.class, "token_error")
                .compose(RxVMLifecycle.bindViewModel(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) {
                        ToastHelper.showMessage(getContext(), "该账号已在其他设备登陆，请重新登陆");
                        UserManager.getInstance().logout();
                        initAccount();
                    }
                }, RxActions.printThrowable());
    }

    /**
     * Clears every notification posted by the app; the null check covers getSystemService
     * returning no manager.
     */
    private void cancelNotifications() {
        NotificationManager manager = (NotificationManager) getView().getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancelAll();
        }
    }

    /**
     * Asks for storage and phone-state permissions, handing SystemUtils two callbacks. One
     * initialises the tracker and continues into startInit, and the other finishes the activity.
     * Initialisation therefore only begins through the first callback.
     */
    private void requestPermissions() {
        SystemUtils.requestPermission(getContext(), createTrackerAction(), createExitAction(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    }

    private Action0 createTrackerAction() {
        return new Action0() {
            @Override
            public void call() {
                // 初始化 TDGA ----------------------------------------------------------------------start
                TyrantdbGameTracker.init((Activity) getContext(), "YOUR_TYRANTDB_APP_ID", "taptap", null, false);
                // Both tracker calls cast getContext() to Activity, so this callback depends on
                // the view model's context being the hosting activity.
                TyrantdbGameTracker.onResume((Activity) getContext());
                // TDGA ----------------------------------------------------------------------end
                startInit();
            }
        };
    }

    private Action0 createExitAction() {
        return new Action0() {
            @Override
            public void call() {
                getView().getActivity().finish();
            }
        };
    }

    /**
     * Switches the screen to its loading state and clears old notifications before any data is
     * touched, then hands off to prepareGame.
     */
    private void startInit() {
        loadingText.set(getStrings(R.string.init_init_game));
        resetLoadingView();
        cancelNotifications();
        prepareGame();
    }

    /**
     * AppInfo.init runs first so its values exist before the cache and archive work in initGame
     * starts.
     */
    private void prepareGame() {
        AppInfo.init();
        initGame();
    }

    @SuppressLint("CheckResult")
    private void initGame() {
        // Clears "need_restore_back" on the main thread, then loads the three local caches on an
        // IO thread and initialises the archive when all three loaded. The doFinally runs on
        // completion, error or disposal. So the system notification fetch, and through it the
        // account check, follows even when cache loading throws.
        Observable.just(1)
                .subscribeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) {
                        PreferenceHelper.putBoolean("need_restore_back", false);
                    }
                })
                .observeOn(Schedulers.io())
                .doOnNext(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) {
                        //检查存档是否存在，存在用缓存初始化一下
                        hasLocalCache = ChatArchiveManager.getInstance().getDictionaryCache().loadFromCache() & ChatArchiveManager.getInstance().getPhotoCache().loadFromCache() & StoryDataManager.getInstance().loadFromCache();
                    }
                })
                .doOnNext(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) {
                        if (hasLocalCache) {
                            ChatArchiveManager.getInstance().initArchive(reloadCache);
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(new Action() {
                    @Override
                    public void run() {
                        fetchSystemNotification();
                    }
                })
                .compose(RxVMLifecycle.bindViewModel(this))
                .subscribe(Functions.emptyConsumer(), RxActions.printThrowable(StartViewModel.this.getClass().getSimpleName() + "_initGame_"));
    }

    @SuppressLint("CheckResult")
    private void initAccount() {
        // For a logged-in user it fetches the platform user and decides between re-reading the
        // profile and showing the start button straight away. Without a login it only switches to
        // the error view. A loading dialog is shown for the request and hidden in doFinally
        // whether the request succeeds or fails.
        if (UserManager.getInstance().isLoggedIn()) {
            Logger.d("BSGame尚未初始化 initAccount");
            LoginPayManager.getInstance().getUser()
                    .subscribeOn(Schedulers.io())
                    .doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) {
                            LoadingHelper.showMaterLoading(getContext());
                        }
                    })
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnError(new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            ToastHelper.showMessage(getContext(), "网络异常");
                            errorVisible.set(true);
                            loadingVisible.set(false);
                        }
                    })
                    .doFinally(new Action() {
                        @Override
                        public void run() {
                            if(isAttach()) {
                                ViewModelLoading.hideLoadingIfAttached(StartViewModel.this);
                            }
                        }
                    })
                    .subscribe(new Consumer<OAuthAndRegisterParam>() {
                        @Override
                        public void accept(OAuthAndRegisterParam oAuthAndRegisterParam) {
                            String gameUuid = PreferenceHelper.getString("game_uuid", "");
                            // The profile is fetched again only when a stored "game_uuid" exists,
                            // the returned unique id is non-empty, and the two differ. For
                            // example, stored "a" with returned "b" calls fetchProfile. Stored ""
                            // or returned "a" goes straight to the start button.
                            if (Strings.isNotEmpty(gameUuid) && Strings.isNotEmpty(oAuthAndRegisterParam.getUniqueId())
                                    && !Strings.isEquals(oAuthAndRegisterParam.getUniqueId(), gameUuid)) {
                                fetchProfile(oAuthAndRegisterParam);
                            } else {
                                showStartButton();
                            }
                        }
                    }, RxActions.printThrowable());
        } else {
            errorVisible.set(true);
            loadingVisible.set(false);
        }
    }

    @SuppressLint("CheckResult")
    private void initGameResource() {
        // Runs only when a login or a version mismatch brought it here. If both flags are false
        // the filter drops the value and the chain completes empty, yet doOnComplete still
        // navigates. Otherwise it downloads or reuses script, photo and dictionary data, converts
        // archives into saves when no save exists yet, and navigates on completion. Retrying from
        // the error dialog reruns the whole chain.
        Observable.just(loggedIn || needUpdate)// 从登录或版本检查而来
                .filter(new Predicate<Boolean>() {
                    @Override
                    public boolean test(Boolean aBoolean) {
                        return aBoolean;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) {
                        loadingText.set(getStrings(R.string.init_loading));
                    }
                })
                .observeOn(Schedulers.io())
                .flatMap(new Function<Boolean, ObservableSource<ScriptDataEntity>>() {
                    @Override
                    public ObservableSource<ScriptDataEntity> apply(Boolean aBoolean) {
                        //查看版本，有版本更新就会在loadScript内处理
                        return Observable.zip(loadScriptData(), loadPhotoList(), loadDictionary(), new Function3<ScriptDataEntity, Boolean, Boolean, ScriptDataEntity>() {
                            @Override
                            public ScriptDataEntity apply(ScriptDataEntity scriptDataEntity, Boolean photoList, Boolean dictionary) {
                                JsonCache.put("resource_version", remoteVersion);
                                PreferenceHelper.putFloat("script_version", Numbers.toFloat(remoteVersion.getStoryVersion()));
                                return scriptDataEntity;
                            }
                        });
                    }
                })
                .filter(new Predicate<ScriptDataEntity>() {
                    @Override
                    public boolean test(ScriptDataEntity scriptDataEntity) {
                        // Conversion is skipped when the first NPC already has a save file; in
                        // that case the chain completes here and goes straight to navigation.
                        File file = SaveDataManager.getSaveFile(StoryDataManager.getInstance().getNpcItemList().get(0).getNpcId());
                        return !file.exists();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<ScriptDataEntity>() {
                    @Override
                    public void accept(ScriptDataEntity scriptDataEntity) {
                        loadingText.set(getStrings(R.string.init_load_save));
                    }
                })
                .observeOn(Schedulers.io())
                .doOnNext(new Consumer<ScriptDataEntity>() {
                    @Override
                    public void accept(ScriptDataEntity scriptDataEntity) {
                        // A failed archive-to-save conversion is only printed, so archive
                        // initialisation and navigation still go ahead.
                        try {
                            ChatArchiveManager.getInstance().getArchiveStore().convertArchiveToSaves();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        ChatArchiveManager.getInstance().initArchive(reloadCache);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        ToastHelper.showMessage(getContext(), throwable.getMessage());
                        CrashReport.postCatchedException(throwable);


                        MessageDialog.showConfirm(
                                getContext(),
                                getStrings(R.string.dialog_tips),
                                getStrings(R.string.error_network_no_local_cache),
                                new Action0() {
                                    @Override
                                    public void call() {
                                        initGameResource();
                                    }
                                },
                                new Action0() {
                                    @Override
                                    public void call() {
                                        showStartButton();
                                    }
                                }
                        ).show();
                    }
                })
                .doOnComplete(new Action() {
                    // "first_time" defaults to true when it was never stored; it is cleared before
                    // entering the first conversation so later launches go home instead. An error
                    // ends the chain without reaching this step.
                    @Override
                    public void run() {
                        if (PreferenceHelper.getBoolean("first_time", true)) {
                            PreferenceHelper.putBoolean("first_time", false);
                            enterConversation();
                        } else {
                            goHome();
                        }
                    }
                })
                .compose(RxVMLifecycle.bindViewModel(this))
                .subscribe(Functions.emptyConsumer(), RxActions.printThrowable(StartViewModel.this.getClass().getSimpleName() + "_initGameResource_"));
    }

    @SuppressLint("CheckResult")
    private void getVersionInfo() {
        resetLoadingView();
        loadingText.set(getStrings(R.string.init_check_file));

        // 存档中有故事ID时使用存档中的，否则使用本地记录
        if (ChatArchiveManager.getInstance().getArchiveStore().isLoaded()) {
            storyId = ChatArchiveManager.getInstance().getArchiveStore().getLastStoryId();
        } else {
            storyId = PreferenceHelper.getInt("story_id", 1);
        }

        // The doOnSubscribe callback runs on the thread that calls subscribe, which here is the
        // click handler's thread, before the fetch moves to IO.
        Observable.just(storyId)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) {
                        loadingText.set(getStrings(R.string.init_get_version));
                    }
                })
                .flatMap(new Function<Integer, ObservableSource<VersionEntity>>() {
                    @Override
                    public ObservableSource<VersionEntity> apply(Integer integer) {
                        return StoryRepository.getInstance().fetchResourceVersion(integer);
                    }
                })
                .doOnNext(new Consumer<VersionEntity>() {
                    @Override
                    public void accept(VersionEntity versionEntity) {
                        HomeDataManager.getInstance().refreshHomeData();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<VersionEntity>() {
                    @Override
                    public void accept(VersionEntity versionEntity) {
                        remoteVersion = versionEntity;
                    }
                })
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        CrashReport.postCatchedException(throwable);
                        if (hasLocalCache) {
                            MessageDialog.showTitled(
                                    getContext(),
                                    getStrings(R.string.dialog_tips),
                                    getStrings(R.string.action_ok),
                                    getStrings(R.string.error_network_have_local_cache),
                                    new Action0() {
                                        @Override
                                        public void call() {
                                            goHome();
                                        }
                                    }
                            ).show();
                        } else {
                            MessageDialog.showTitled(
                                    getContext(),
                                    getStrings(R.string.dialog_tips),
                                    getStrings(R.string.action_ok),
                                    getStrings(R.string.error_network_no_local_cache),
                                    new Action0() {
                                        @Override
                                        public void call() {
                                            showStartButton();
                                        }
                                    }
                            ).show();
                        }
                    }
                })
                .map(new Function<VersionEntity, Boolean>() {
                    @Override
                    public Boolean apply(VersionEntity versionEntity) {
                        cachedVersion = JsonCache.get("resource_version", VersionEntity.class);

                        // sameVersion needs a fetched version, all local caches loaded, and equal
                        // cached and remote entities. A null cachedVersion always gives false, so
                        // initGameResource then downloads everything because each load method sees
                        // no cached version.
                        boolean sameVersion = remoteVersion != null && hasLocalCache && Objects.equals(cachedVersion, remoteVersion);
                        // 版本相同或无本地版本记录时，刷新图片和字典缓存
                        if (sameVersion || cachedVersion == null) {
                            ChatArchiveManager.getInstance().getPhotoCache().refresh();
                            ChatArchiveManager.getInstance().getDictionaryCache().refresh();
                        }
                        return sameVersion;
                    }
                })
                .doOnNext(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) {
                        // Re-initialising the archive here happens before the branch below, so
                        // both goHome and initGameResource start with an archive set up from local
                        // caches.
                        if (hasLocalCache) {
                            ChatArchiveManager.getInstance().initArchive(reloadCache);
                        }
                    }
                })
                .doOnNext(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean sameVersion) {
                        // A mismatch sets needUpdate first because initGameResource's opening
                        // filter reads it; without that flag a user who did not log in during this
                        // session would never download the new data.
                        if (sameVersion == false) {
                            needUpdate = true;// 进入版本更新
                            initGameResource();// 继续进入更新
                        } else {
                            goHome();
                        }
                    }
                })
                .doOnError(RxConsumerFactory.toastErrorConsumer(getContext()))
                .compose(RxVMLifecycle.bindViewModel(this))
                .subscribe(Functions.emptyConsumer(), RxActions.printThrowable(StartViewModel.this.getClass().getSimpleName() + "_getVersionInfo_"));
    }

    /**
     * Reuses the cached photo list when the picture version is unchanged and photos are loaded,
     * refreshing the cache and emitting true at once. Otherwise it downloads the album, stores it
     * and emits true. retry(3) resubscribes up to three more times, so a download fails only after
     * four attempts.
     */
    private Observable<Boolean> loadPhotoList() {
        //判断版本  if版本不变就用缓存，else拉取更新
        if (cachedVersion != null && Strings.isEquals(cachedVersion.getPictureVersion(), remoteVersion.getPictureVersion()) && ChatArchiveManager.getInstance().getPhotoCache().getPhotos() != null) {
            ChatArchiveManager.getInstance().getPhotoCache().refresh();
            return Observable.just(true);
        }

        return UserRepository.getInstance().fetchAlbumPhotos()
                .map(new Function<List<PhotoItemEntity>, Boolean>() {
                    @Override
                    public Boolean apply(List<PhotoItemEntity> list) {
                        ChatArchiveManager.getInstance().getPhotoCache().updatePhotos(list);
                        return true;
                    }
                })
                .retry(3);
    }

    /**
     * Turns the start button into a 100dp square with the start-game background and swaps the
     * loading view for it; resetLoadingView undoes each of these changes.
     */
    private void showStartButton() {
        loadingText.set(getStrings(R.string.start_game));
        getView().getBinding().startButton.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.dp_100);
        getView().getBinding().startButton.getLayoutParams().width = getResources().getDimensionPixelSize(R.dimen.dp_100);
        startButtonVisible.set(true);
        loadingVisible.set(false);
        buttonBackground.set(getDrawables(R.drawable.bg_start_game));
    }

    /**
     * Undoes showStartButton: wrap-content size, no padding and no background, with the loading
     * view shown again and the error view hidden.
     */
    private void resetLoadingView() {
        startButtonVisible.set(false);
        errorVisible.set(false);
        buttonBackground.set(null);
        loadingVisible.set(true);
        getView().getBinding().startButton.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        getView().getBinding().startButton.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getView().getBinding().startButton.setPadding(0, 0, 0, 0);
    }

    /**
     * The activity is finished right after starting the home screen, so the start screen is not
     * kept beneath it; photo preloading is started after that.
     */
    private void goHome() {
        HomeActivity.start(getContext());
        getView().getActivity().finish();

        ChatArchiveManager.getInstance().preloadPhotos();
    }

    /**
     * Opens the story's first conversation only when the NPC list, the story detail and the first
     * NPC are all present. It first starts an analytics level named by the story's string id. Any
     * missing piece sends the user home instead.
     */
    private void enterConversation() {
        if (StoryDataManager.getInstance().getNpcItemList() != null &&
                StoryDataManager.getInstance().getStoryDetail() != null &&
                StoryDataManager.getInstance().getNpcItemList().get(0) != null) {
            UMGameAgent.startLevel(StoryDataManager.getInstance().getStoryDetail().getStringId());
            ConversationActivity.launch(
                    getContext(),
                    StoryDataManager.getInstance().getNpcItemList().get(0).getNpcId(),
                    StoryDataManager.getInstance().getStoryDetail(),
                    true
            );
            getView().getActivity().finish();
        } else {
            goHome();
        }
    }

    @SuppressLint("CheckResult")
    private void fetchSystemNotification() {
        MiscRepository.getInstance().fetchSystemMessages()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<SystemNotificationEntity>() {
                    @Override
                    public void accept(SystemNotificationEntity systemNotificationEntity) {
                        if (Strings.isNotEmpty(systemNotificationEntity.getContent())) {
                            if (systemNotificationEntity.getContent().equals(PreferenceHelper.getString("latest_notification", ""))) {
                                initAccount();
                                notificationShown = true;
                            } else {
                                PreferenceHelper.putString("latest_notification", systemNotificationEntity.getContent());
                                notificationShown = true;
                                MessageDialog.showSystemNotice(getContext(), systemNotificationEntity.getContent(), new Action0() {
                                    @Override
                                    public void call() {
                                        initAccount();
                                    }
                                })
                                        .show();
                            }
                        }
                    }
                })
                .doFinally(new Action() {
                    @Override
                    public void run() {
                        if (!notificationShown) {
                            initAccount();
                        }
                    }
                })
                .compose(RxVMLifecycle.bindViewModel(this))
                .subscribe(Functions.emptyConsumer(), RxActions.printThrowable(StartViewModel.this.getClass().getSimpleName() + "_getLatestSystemNotification_"));
    }

    /**
     * Replaces any earlier app-version subscription and shows the update dialog when the reported
     * version number is above 88. Because only onViewAttached calls this, the subscription stays
     * disposed after onPause until the view attaches again.
     */
    private void listenAppVersion() {
        RxHelper.safeDispose(initDisposable);
        initDisposable = AppUpdateManager.getInstance().getAppVersion()
                .subscribe(new Consumer<AppVersionEntity>() {
                    @Override
                    public void accept(AppVersionEntity appVersionEntity) {
                        if (appVersionEntity.getVersion() > 88) {
                            showUpdateDialog(appVersionEntity);
                        }
                    }
                });
    }

    /**
     * 通知权限
     */
    private void requestNotificationPermission() {
        // Invoked only from onViewAttached, and only while "first_time" is still true.
        SystemUtils.showNotificationSettingDialog(getContext());
    }

    /**
     * 检查通知权限，未开启时提示去设置
     */
    private void checkNotificationPermission() {
        // Prompts only when SystemUtils.isOpNoteAllowed returns false; the settings button opens
        // the app's settings page, and cancel does nothing.
        if (!SystemUtils.isOpNoteAllowed(getContext())) {
            MessageDialog.showCustom(getContext(),
                    getContext().getString(R.string.game_notice),
                    getContext().getString(R.string.notification_game_hint),
                    getContext().getString(R.string.go_to_setting),
                    getContext().getString(R.string.action_cancel), new Action0() {
                        @Override
                        public void call() {
                            SystemUtils.openAppSettings(getContext());
                        }
                    }, new Action0() {
                        @Override
                        public void call() {

                        }
                    }).show();
        }
    }

    /**
     * 加载字典，版本未变且有缓存时直接使用缓存
     */
    public Observable<Boolean> loadDictionary() {
        // Mirrors loadPhotoList: reuses the dictionary cache when its version is unchanged and
        // entries are loaded, otherwise downloads, stores and emits true, with up to three
        // retries.
        if (cachedVersion != null && Strings.isEquals(cachedVersion.getDictionaryVersion(), remoteVersion.getDictionaryVersion())
                && ChatArchiveManager.getInstance().getDictionaryCache().getDictionaries() != null) {
            ChatArchiveManager.getInstance().getDictionaryCache().refresh();
            return Observable.just(true);
        }

        return StoryRepository.getInstance().fetchDictionaries()
                .map(new Function<List<DictionaryEntity>, Boolean>() {
                    @Override
                    public Boolean apply(List<DictionaryEntity> list) {
                        ChatArchiveManager.getInstance().getDictionaryCache().updateDictionaries(list);
                        return true;
                    }
                }).retry(3);
    }

    /**
     * Each tap restarts the whole version check, so a failed attempt can be retried from the start
     * button.
     */
    public void onStartClick(View view) {
        getVersionInfo();
    }

    public Observable<ScriptDataEntity> loadScriptData() {
        // A cache hit returns the stored script without refreshing anything; a download subscribes
        // on IO and saves the script into StoryDataManager before zip receives it, with up to
        // three retries.
        if (cachedVersion != null && Strings.isEquals(cachedVersion.getStoryVersion(), remoteVersion.getStoryVersion())
                && StoryDataManager.getInstance().getScriptDataEntity() != null) {
            return Observable.just(StoryDataManager.getInstance().getScriptDataEntity());
        }

        return StoryRepository.getInstance().fetchStoryJson(storyId)
                .subscribeOn(Schedulers.io())
                .doOnNext(new Consumer<ScriptDataEntity>() {
                    @Override
                    public void accept(ScriptDataEntity scriptDataEntity) {
                        StoryDataManager.getInstance().setScriptData(scriptDataEntity);
                    }
                })
                .retry(3);
    }

    /**
     * The dialog's action runs fetchProfile with a freshly built parameter object, so the profile
     * is loaded from whatever defaults that object carries.
     */
    public void onHelpClick(View view) {
        GaussianDialog gaussianDialog = new GaussianDialog(getContext(), new Action0() {
            @Override
            public void call() {
                OAuthAndRegisterParam oAuthAndRegisterParam = new OAuthAndRegisterParam();
                fetchProfile(oAuthAndRegisterParam);
            }
        });
        gaussianDialog.show();
    }

    public int getStartWidth() {
        return getResources().getDimensionPixelOffset(R.dimen.dp_88);
    }

    public int getStartOffset() {
        return getResources().getDimensionPixelOffset(R.dimen.dp_0);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.activity_start;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only the app-version subscription needs this; the other chains are bound to the view
        // model lifecycle.
        RxHelper.safeDispose(initDisposable);
    }

    @Override
    public void onViewAttached(View view) {
        bindLoginTypes();
        requestPermissions();

        listenTokenError();
        listenAppVersion();

        if (PreferenceHelper.getBoolean("first_time", true)) {
            requestNotificationPermission();
        }

        // The notification check runs only when SystemUtils.isFlymeOs() returns true, separately
        // from the first-time request above.
        if (SystemUtils.isFlymeOs()) {
            checkNotificationPermission();
        }
    }
}
