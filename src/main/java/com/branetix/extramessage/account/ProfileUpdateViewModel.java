/*
 * Shared base for the single-field profile edit screens. updateProfile sends one key/value pair
 * through the user repository and shows a loading indicator when the request is subscribed. On a
 * returned profile it replaces the current user, shows a success toast and finishes the activity.
 * The indicator is hidden in doFinally whatever the outcome, and errors are only printed under a
 * tag built from the subclass name.
 */
package com.branetix.extramessage.account;

import android.annotation.SuppressLint;
import android.databinding.ViewDataBinding;

import com.branetix.extramessage.R;
import com.branetix.extramessage.api.repository.UserRepository;
import com.branetix.extramessage.consumer.RxConsumerFactory;
import com.branetix.extramessage.entity.response.ProfileEntity;
import com.branetix.extramessage.model.User;
import com.branetix.extramessage.model.manager.UserManager;
import com.branetix.extramessage.utils.ToastUtils;
import com.branetix.extramessage.utils.ViewModelLoading;

import io.galvafen.library.rx.RxActions;
import io.galvafen.library.rx.RxVMLifecycle;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ActivityInterface;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;

/**
 * 用户资料更新父类
 */
abstract class ProfileUpdateViewModel <T extends ViewDataBinding>extends BaseViewModel<ActivityInterface<T>> {

    @SuppressLint("CheckResult")
    void updateProfile(final String key, final String value) {
        // doOnSubscribe sits above subscribeOn(mainThread), so the loading consumer runs on the
        // main thread. The chain is then bound to this view model through RxVMLifecycle before the
        // success and finally steps.
        UserRepository.getInstance().updateProfile(key, value)
                .doOnSubscribe(RxConsumerFactory.loadingConsumer(
                        getContext(), getStrings(R.string.loading_update)))
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxVMLifecycle.<ProfileEntity>bindViewModel(ProfileUpdateViewModel.this))
                .doOnNext(new Consumer<ProfileEntity>() {
                    @Override
                    public void accept(ProfileEntity entity) {
                        // The user is replaced before the activity finishes, so the stored profile
                        // already holds the new value when the screen closes.
                        UserManager.getInstance().setUser(new User(entity));
                        ToastUtils.showSuccessToastIfAttached(getStrings(R.string.edit_successfully), ProfileUpdateViewModel.this);
                        // Only success closes the screen; after an error the user stays on it with
                        // the typed value.
                        getView().getActivity().finish();
                    }
                })
                .doFinally(new Action() {
                    @Override
                    public void run() {
                        // doFinally runs after success, error or disposal, so the loading
                        // indicator is hidden in every case.
                        ViewModelLoading.hideLoadingIfAttached(ProfileUpdateViewModel.this);
                    }
                })
                .subscribe(Functions.<ProfileEntity>emptyConsumer(),
                        RxActions.printThrowable(getClass().getSimpleName() + "_updateProfile_"));
    }
}
