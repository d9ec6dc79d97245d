/*
 * Opens the feed for a story, first making sure the user is signed in with a non-tourist account.
 * When several login types exist, it shows a dialog whose callback opens the feed. With exactly
 * one type, it runs that login, signs in through LoginHelper and opens the feed on the main thread
 * once a profile arrives. A failure hides the loading indicator and shows the error message as a
 * toast.
 */
package com.branetix.extramessage.utils;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.Toast;

import com.branetix.base.oauth.OAuthAndRegisterParam;
import com.branetix.extramessage.entity.response.ProfileEntity;
import com.branetix.extramessage.enums.ShareType;
import com.branetix.extramessage.model.manager.UserManager;
import com.branetix.extramessage.view.activity.story.FeedActivity;
import com.branetix.extramessage.view.dialog.ShareDialog;
import com.branetix.library.LoginPayManager;
import com.branetix.library.enums.LoginType;

import io.galvafen.library.functions.Action1;
import io.galvafen.library.rx.RxActions;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.utils.common.LoadingHelper;
import io.galvafen.utils.util.Strings;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.internal.functions.Functions;

public class FeedLauncher {

    public static void launchFeed(Context context, String storyId, String storyName, BaseViewModel model) {
        // A logged-in tourist account is treated like a logged-out user and goes through the login
        // path.
        if (UserManager.getInstance().isLoggedIn() && !UserManager.getInstance().getUserProperty().get().isTourist()) {
            FeedActivity.launch(context, storyId, storyName);
        } else {
            // With more than one login type, a ShareDialog is shown instead of logging in here;
            // its callback opens the feed and ignores the ShareType it receives.
            if (LoginType.values().length > 1) {
                new ShareDialog(context, new Action1<ShareType>() {
                    @Override
                    public void call(ShareType shareType) {
                        FeedActivity.launch(context, storyId, storyName);
                    }
                }).show();
                return;
            }

            // Here exactly one login type exists, so index 0 is used directly. The context is cast
            // to Activity, so callers that reach this branch must pass an Activity or a
            // ClassCastException is thrown.
            LoginPayManager.getInstance().login((Activity) context, LoginType.values()[0])
                    .filter(new Predicate<OAuthAndRegisterParam>() {
                        @Override
                        public boolean test(@NonNull OAuthAndRegisterParam oAuthAndRegisterParam) throws Exception {
                            // Drops login results with an empty type, so such a login ends the
                            // chain without opening the feed or calling the server.
                            return Strings.isNotEmpty(oAuthAndRegisterParam.getType());
                        }
                    })
                    .flatMap(new Function<OAuthAndRegisterParam, ObservableSource<ProfileEntity>>() {
                        @Override
                        public ObservableSource<ProfileEntity> apply(@NonNull OAuthAndRegisterParam oAuthAndRegisterParam) throws Exception {
                            return LoginHelper.signInAndLoadProfile(context, oAuthAndRegisterParam, model);
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(new Consumer<ProfileEntity>() {
                        @Override
                        public void accept(@NonNull ProfileEntity profileEntity) throws Exception {
                            LoadingHelper.hideMaterLoading();
                            FeedActivity.launch(context, storyId, storyName);
                        }
                    })
                    .doOnError(new Consumer<Throwable>() {
                        @Override
                        public void accept(@NonNull Throwable throwable) throws Exception {
                            LoadingHelper.hideMaterLoading();
                            String message = throwable.getMessage();
                            // A null or empty error message gives no toast, only the hidden
                            // loading indicator.
                            if (Strings.isNotEmpty(message)) {
                                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                            }
                        }
                    })
                    .subscribe(Functions.emptyConsumer(), RxActions.printThrowable());
        }
    }
}
