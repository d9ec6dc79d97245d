/*
 * Lets the user pick a gender in a dialog and saves it to the profile. onGenderClick maps the
 * tapped view to a value and calls updateProfile. That method sends a gender key-value update
 * through UserRepository and shows a loading indicator while it runs. On success it stores the
 * returned profile in UserManager and closes the dialog.
 */
package com.branetix.extramessage.viewmodel.share;

import android.annotation.SuppressLint;
import android.view.View;

import com.branetix.extramessage.R;
import com.branetix.extramessage.api.repository.UserRepository;
import com.branetix.extramessage.consumer.RxConsumerFactory;
import com.branetix.extramessage.databinding.GenderDialogBinding;
import com.branetix.extramessage.entity.response.ProfileEntity;
import com.branetix.extramessage.model.User;
import com.branetix.extramessage.model.manager.UserManager;
import com.branetix.extramessage.utils.ToastUtils;
import com.branetix.extramessage.utils.ViewModelLoading;

import io.galvafen.library.rx.RxActions;
import io.galvafen.library.rx.RxVMLifecycle;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.DialogInterface;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;

public class GenderDialogViewModel extends BaseViewModel<DialogInterface<GenderDialogBinding>> {

    public GenderDialogViewModel() {
    }

    @SuppressLint("CheckResult")
    private void updateProfile(String key, String value) {
        // The loading indicator is raised on subscription and hidden in doFinally, which runs
        // after success, error or disposal. The stream is bound to this view model through
        // RxVMLifecycle. The subscriber ignores results already handled in doOnNext, and errors go
        // to a logger tagged with the class name and _updateProfile_.
        UserRepository.getInstance().updateProfile(key, value)
                .doOnSubscribe(RxConsumerFactory.loadingConsumer(getContext(), getStrings(R.string.loading_update)))
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxVMLifecycle.<ProfileEntity>bindViewModel(GenderDialogViewModel.this))
                .doOnNext(new Consumer<ProfileEntity>() {
                    @Override
                    public void accept(ProfileEntity entity) {
                        UserManager.getInstance().setUser(new User(entity));
                        ToastUtils.showSuccessToastIfAttached(getStrings(R.string.edit_successfully), GenderDialogViewModel.this);
                        // Dismissal happens only after a successful response, so on an error the
                        // dialog stays open.
                        getView().getDialog().dismiss();
                    }
                })
                .doFinally(new Action() {
                    @Override
                    public void run() {
                        ViewModelLoading.hideLoadingIfAttached(GenderDialogViewModel.this);
                    }
                })
                .subscribe(Functions.emptyConsumer(), RxActions.printThrowable(this.getClass().getSimpleName() + "_updateProfile_"));

    }


    @Override
    public void onViewAttached(View view) {

    }

    @Override
    public int getItemLayoutId() {
        return R.layout.dialog_gender;
    }

    public void onGenderClick(View view) {
        switch (view.getId()) {
            case R.id.tv_man:
                updateProfile("gender", "1");
                break;
            case R.id.tv_woman:
                updateProfile("gender", "2");
                break;
            // Any other view id closes the dialog without sending an update.
            default:
                getView().getDialog().dismiss();
        }
    }
}
