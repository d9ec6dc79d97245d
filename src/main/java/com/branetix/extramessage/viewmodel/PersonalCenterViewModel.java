/*
 * Drives the personal-center screen. A subscription to the user manager's user property turns each
 * emitted user into one of three states: member, tourist or signed out. For each state it fills
 * this class's observable fields and rebinds the header container with either a member header or a
 * guest header. Clicks are gated on loggedIn: while signed out every click starts a login, and
 * otherwise the clicked view id picks a screen to open or the logout confirmation. Login chains
 * the platform login into profile loading; logout clears local progress and caches off the main
 * thread, restarts at StartActivity and then signs the user out.
 */
package com.branetix.extramessage.viewmodel;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.view.View;

import com.branetix.base.oauth.OAuthAndRegisterParam;
import com.branetix.extramessage.AppContext;
import com.branetix.extramessage.PreferenceHelper;
import com.branetix.extramessage.R;
import com.branetix.extramessage.cache.ChatArchiveManager;
import com.branetix.extramessage.consumer.RxConsumerFactory;
import com.branetix.extramessage.databinding.ViewPersonalCenterBinding;
import com.branetix.extramessage.entity.response.ProfileEntity;
import com.branetix.extramessage.base.Refreshable;
import com.branetix.extramessage.model.User;
import com.branetix.extramessage.model.manager.UserManager;
import com.branetix.extramessage.utils.JsonCache;
import com.branetix.extramessage.utils.LoginHelper;
import com.branetix.extramessage.utils.ViewModelLoading;
import com.branetix.extramessage.view.activity.StartActivity;
import com.branetix.extramessage.view.activity.story.SubscriptionIntroductionActivity;
import com.branetix.extramessage.view.activity.user.GiftCodeActivity;
import com.branetix.extramessage.view.activity.user.PersonalInfoActivity;
import com.branetix.extramessage.view.activity.user.PurchaseHistoryActivity;
import com.branetix.extramessage.view.dialog.MessageDialog;
import com.branetix.extramessage.view.dialog.ShareDialog;
import com.branetix.extramessage.account.MonthlySubscriptionViewModel;
import com.branetix.extramessage.account.TouristViewModel;
import com.branetix.library.LoginPayManager;
import com.branetix.library.enums.LoginType;

import io.galvafen.library.functions.Action0;
import io.galvafen.library.functions.Action1;
import io.galvafen.library.rx.RxActions;
import io.galvafen.library.rx.RxHelper;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.ViewInterface;
import io.galvafen.utils.common.ResHelper;
import io.galvafen.utils.util.Files;
import io.galvafen.utils.util.Strings;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.internal.functions.Functions;
import io.reactivex.ObservableSource;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

public class PersonalCenterViewModel extends BaseViewModel<ViewInterface<ViewPersonalCenterBinding>> implements Refreshable {
    public ObservableBoolean loggedIn = new ObservableBoolean(false);
    public ObservableField<String> signature = new ObservableField<>();
    /**
     * Starts as the plain subscribe label and is replaced by the formatted period text only when a
     * user with an available membership arrives.
     */
    public ObservableField<String> subscribeText =
            new ObservableField<>(AppContext.getInstance().getString(R.string.monthly_subscription_subscribe));
    public ObservableField<String> avatarUrl = new ObservableField<>("");
    public ObservableField<String> userName = new ObservableField<>(AppContext.getInstance().getString(R.string.monthly_subscription));
    public ObservableBoolean membershipAvailable = new ObservableBoolean(false);

    public ObservableField<String> monthCardPrice = new ObservableField<>("");
    /**
     * Holds the user-property subscription made in observeUser; it is disposed before
     * resubscribing and in onDestroy, so at most one subscription feeds the fields.
     */
    public Disposable subscription;
    /**
     * The last member user applied to the fields, used to skip re-applying an equal user; both
     * signed-out branches reset it to null, so the next sign-in is always applied.
     */
    private User user;

    public void onClick(View view) {
        // While signed out, a click on any view id goes to login, and the return below keeps it
        // from reaching the navigation switch.
        if (!loggedIn.get()) {
            // With more than one login type a ShareDialog is shown; with exactly one,
            // loginAndFetchProfile uses that type directly.
            if (LoginType.values().length > 1) {
                new ShareDialog(getContext(), new Action1() {
                    @Override
                    public void call(Object o) {
                    }
                }).show();
            } else {
                loginAndFetchProfile();
            }
            return;
        }
        // Several ids share one branch, so the avatar, the name and the info row all open the same
        // personal-info screen.
        switch (view.getId()) {
            case R.id.iv_avatar:
            case R.id.tv_user_name:
            case R.id.tv_personal_info:
                PersonalInfoActivity.launch(getContext());
                break;
            case R.id.tv_subscribe_now:
                SubscriptionIntroductionActivity.launch(getContext());
                break;
            case R.id.tv_purchase_history:
                PurchaseHistoryActivity.launch(getContext());
                break;
            case R.id.tv_gift_code:
                GiftCodeActivity.launch(getContext());
                break;
            case R.id.tv_exit:
                // Logout only runs from the dialog's action, so dismissing the hint leaves the
                // session untouched.
                MessageDialog.showHint(getContext(), new Action0() {
                    @Override
                    public void call() {
                        logout();
                    }
                })
                        .show();
                break;
            default:
                break;
        }
    }

    @SuppressLint("checkResult")
    private void loginAndFetchProfile() {
        // Logs in with the first declared LoginType; the cast requires this view's context to be
        // an Activity.
        LoginPayManager.getInstance()
                .login((Activity) getView().getContext(), LoginType.values()[0])
                .filter(new Predicate<OAuthAndRegisterParam>() {
                    @Override
                    public boolean test(OAuthAndRegisterParam entity) throws Exception {
                        // Results without a type are dropped, so the chain completes without
                        // loading a profile.
                        return Strings.isNotEmpty(entity.getType());
                    }
                })
                .flatMap(new Function<OAuthAndRegisterParam, ObservableSource<ProfileEntity>>() {
                    @Override
                    public ObservableSource<ProfileEntity> apply(OAuthAndRegisterParam entity) throws Exception {
                        // doFinally sits on the inner stream, so the loading indicator is hidden
                        // once per sign-in attempt, whether profile loading succeeds, fails or is
                        // disposed.
                        return LoginHelper.signInAndLoadProfile(getContext(), entity, PersonalCenterViewModel.this)
                                .observeOn(AndroidSchedulers.mainThread())
                                .doFinally(new Action() {
                                    @Override
                                    public void run() throws Exception {
                                        ViewModelLoading.hideLoadingIfAttached(PersonalCenterViewModel.this);
                                    }
                                });
                    }
                }).subscribe(Functions.emptyConsumer(), RxActions.printThrowable());
    }

    private void observeUser() {
        // Disposing first means a repeated view attach replaces the old subscription instead of
        // adding a second one.
        RxHelper.safeDispose(subscription);
        subscription = UserManager.getInstance().getUserProperty().subscribe(newUser -> {
            // Signed in and not a tourist gives the member header; a tourist gives the guest
            // header with the tourist's name; anything else gives an empty guest header.
            if (UserManager.getInstance().isLoggedIn() && !newUser.isTourist()) {
                // An emission equal to the current user is ignored, e.g. a refresh from onShown
                // that yields an equal user rebuilds nothing.
                if (Objects.equals(newUser, user)) return;
                user = newUser;
                avatarUrl.set(user.getAvatar());
                loggedIn.set(true);
                userName.set(user.getName());
                // membershipAvailable is only ever set to true here; for a user without a
                // membership, both it and subscribeText keep their previous values.
                if (user.isMembershipAvailable()) {
                    membershipAvailable.set(user.isMembershipAvailable());
                    // getSubscriptionEndDate() fills the format argument of the
                    // monthly_subscription_period string.
                    subscribeText.set(String.format(getStrings(R.string.monthly_subscription_period), user.getSubscriptionEndDate()));
                }
                // An empty signature falls back to the default signature text.
                signature.set(Strings.isEmpty(user.getSignature()) ? getStrings(R.string.default_signature) : user.getSignature());
                monthCardPrice.set(user.getMonthCardPrice());
                // The header is rebound after every field is set, so the new header starts from
                // the current values.
                bindMemberHeader();
            } else if (newUser.isTourist()) {
                user = null;
                loggedIn.set(false);
                avatarUrl.set("");
                userName.set(newUser.getName());
                signature.set("");
                bindGuestHeader();
            } else {
                user = null;
                loggedIn.set(false);
                avatarUrl.set("");
                userName.set("");
                signature.set("");
                bindGuestHeader();
            }
        });
    }

    @SuppressLint("checkResult")
    private void logout() {
        // timer with zero delay emits a single tick on RxJava's default computation scheduler,
        // which moves the cleanup in doOnNext off the main thread.
        io.reactivex.Observable.timer(0, TimeUnit.MILLISECONDS)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .doOnSubscribe(RxConsumerFactory.loadingConsumer(getContext(), ResHelper.getString(R.string.logout_loading)))
                .subscribeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // reset local progress and cached data
                        ChatArchiveManager.getInstance().clearArchive();
                        // Besides clearing the archive, the story id goes back to 1, first_time
                        // back to true and the resource version is blanked, before the files
                        // directory and both caches are cleared.
                        PreferenceHelper.putInt("story_id", 1);
                        PreferenceHelper.putBoolean("first_time", true);
                        JsonCache.put("resource_version", "");
                        Files.deleteFiles(AppContext.getInstance().getFilesDir());
                        ChatArchiveManager.getInstance().getDictionaryCache().clearCache();
                        ChatArchiveManager.getInstance().getPhotoCache().clearCache();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate(new Action() {
                    @Override
                    public void run() throws Exception {
                        ViewModelLoading.hideLoadingIfAttached(PersonalCenterViewModel.this);
                    }
                }).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) {
                // The restart and finish happen before UserManager.logout() is called; the cast
                // requires getContext() to be an Activity.
                getContext().startActivity(new Intent(getContext(), StartActivity.class));
                ((Activity) getContext()).finish();
                UserManager.getInstance().logout();
            }
        }, RxActions.printThrowable());
    }

    /**
     * Clearing the container first keeps a single header in it, since every state change in
     * observeUser binds a new header.
     */
    private void bindGuestHeader() {
        getView().getBinding().headerContainer.removeAllViews();
        TouristViewModel viewModel = new TouristViewModel();
        viewModel.setLoginEnabled(loggedIn);
        viewModel.setTitle(userName);
        viewModel.setActionText(signature);
        ViewModelHelper.bind(getView().getBinding().headerContainer, this, viewModel);
    }

    private void bindMemberHeader() {
        getView().getBinding().headerContainer.removeAllViews();
        // The member header gets the avatar, membership flag, name and subscribe text, with
        // monthCardPrice passed as its expiry-date value.
        MonthlySubscriptionViewModel viewModel = new MonthlySubscriptionViewModel();
        viewModel.setHeader(avatarUrl);
        viewModel.setMembershipAvailable(membershipAvailable);
        viewModel.setUserName(userName);
        viewModel.setSubscribeText(subscribeText);
        viewModel.setExpiryDate(monthCardPrice);
        ViewModelHelper.bind(getView().getBinding().headerContainer, this, viewModel);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.view_personal_center;
    }

    @Override
    public void onShown() {
        // Only requests a refresh; this class reacts to the result solely through the
        // user-property subscription in observeUser.
        UserManager.getInstance().updateUserProfile();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxHelper.safeDispose(subscription);
    }

    @Override
    public void onViewAttached(View view) {
        // The user subscription starts only once the view exists, since every branch of it binds
        // headers into the view's binding.
        observeUser();
    }
}
