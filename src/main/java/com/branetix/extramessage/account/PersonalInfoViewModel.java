/*
 * Builds the personal-info screen: a toolbar header above a recycler list of one avatar row and
 * four entry rows for nickname, gender, age and signature. Each entry row opens its own editor.
 * Tapping the avatar opens a choice dialog, and the chosen value becomes the image-picker request
 * code. uploadAvatar then chains storage permission, image pick, crop screen, file upload and
 * profile update into one stream bound to this view model's lifecycle. The resulting profile
 * updates the avatar row directly and replaces the stored user in UserManager.
 */
package com.branetix.extramessage.account;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.mlsdev.rximagepicker.RxImagePicker;
import com.branetix.extramessage.R;
import com.branetix.extramessage.api.repository.UserRepository;
import com.branetix.extramessage.consumer.RxConsumerFactory;
import com.branetix.extramessage.entity.response.ProfileEntity;
import com.branetix.extramessage.model.User;
import com.branetix.extramessage.model.manager.UploadManager;
import com.branetix.extramessage.model.manager.UserManager;
import com.branetix.extramessage.utils.ViewModelLoading;
import com.branetix.extramessage.view.activity.user.AgeActivity;
import com.branetix.extramessage.view.activity.user.CropActivity;
import com.branetix.extramessage.view.activity.user.NicknameActivity;
import com.branetix.extramessage.view.activity.user.PersonalSignActivity;
import com.branetix.extramessage.view.dialog.ChoiceDialog;
import com.branetix.extramessage.view.dialog.PlainBottomSheetDialog;
import com.branetix.extramessage.viewmodel.share.ToolbarViewModel;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.galvafen.library.functions.Action0;
import io.galvafen.library.functions.Action1;
import io.galvafen.library.rx.ActivityResult;
import io.galvafen.library.rx.RxActions;
import io.galvafen.library.rx.RxActivityResult;
import io.galvafen.library.rx.RxVMLifecycle;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.ActivityInterface;
import io.galvafen.utils.common.ResHelper;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 个人信息页面
 */

public class PersonalInfoViewModel extends io.galvafen.viewmodel.common.RecyclerPageViewModel<ActivityInterface<io.galvafen.viewmodel.databinding.RecyclerPageBinding>> {
    /**
     * Kept as a field so uploadAvatar can push the new URL into the row as soon as the profile
     * comes back.
     */
    private AvatarViewModel avatarViewModel;
    /**
     * Holds the most recent avatar-upload chain; each call to uploadAvatar replaces the reference.
     */
    private Disposable subscription;

    @Override
    public void initHeader(ViewGroup parentContainer) {
        ToolbarViewModel toolbarViewModel = new ToolbarViewModel.ToolbarBuilder()
                .setTitle(ResHelper.getString(R.string.personal_info))
                .bindActivity(getView().getActivity())
                .build();
        ViewModelHelper.bind(parentContainer, this, toolbarViewModel);

        // long presses on the title are consumed without action
        toolbarViewModel.getRootView()
                        .findViewById(R.id.tv_title)
                        .setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                return true;
                            }
                        });
    }

    @Override
    public void onViewAttached(View view) {
        // The list background colour is set before rows are added.
        getRecyclerView().setBackgroundResource(R.color.a16102e);
        loadItems();
        // The content view is shown at once because every row is built locally, with no network
        // wait.
        showContentView();
    }

    private void loadItems() {
        List<BaseViewModel> items = new ArrayList<>();
        avatarViewModel = new AvatarViewModel(new Action0() {
            @Override
            public void call() {
                showAvatarPicker();
            }
        });
        items.add(avatarViewModel);
        // The trailing int must match EntryViewModel's field mapping: 1 is the name, 2 gender, 3
        // age and 4 signature, matching the label passed with it.
        items.add(new EntryViewModel(ResHelper.getString(R.string.nickname), nicknameAction(), 1));
        items.add(new EntryViewModel(ResHelper.getString(R.string.gender), genderAction(), 2));
        items.add(new EntryViewModel(ResHelper.getString(R.string.age), ageAction(), 3));
        items.add(new EntryViewModel(ResHelper.getString(R.string.personal_sign), personalSignAction(), 4));

        getAdapter().addAll(items);
        getAdapter().notifyDataSetChanged();
    }

    private void showAvatarPicker() {
        // The dialog hands back an Integer, which is passed on unchanged as the image-picker
        // request code.
        new ChoiceDialog(getContext(), new Action1<Integer>() {
            @Override
            public void call(Integer target) {
                uploadAvatar(target);
            }
        }).show();
    }

    private void uploadAvatar(final int requestCode) {
        // Storage permission comes first. If it is denied, flatMap returns an empty Observable, so
        // the chain completes without opening the picker or emitting a profile.
        subscription = new RxPermissions(getView().getActivity())
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Function<Boolean, ObservableSource<? extends ProfileEntity>>() {
                    @Override
                    public ObservableSource<? extends ProfileEntity> apply(@NonNull Boolean hasPermission) {
                        return hasPermission ? chooseImage(requestCode) : Observable.<ProfileEntity>empty();
                    }
                })
                .compose(RxVMLifecycle.<ProfileEntity>bindViewModel(PersonalInfoViewModel.this))
                .subscribe(new Consumer<ProfileEntity>() {
                    @Override
                    public void accept(ProfileEntity profile) {
                        // The row is set from the returned URL, and then a new User built from the
                        // profile replaces the stored one.
                        avatarViewModel.setAvatar(profile.getAvatarUrl());
                        UserManager.getInstance().setUser(new User(profile));
                    }
                }, RxActions.<Throwable>printThrowable());
    }

    /**
     * Each stage flatMaps into the next: picked file, crop activity result, cropped file name,
     * uploaded URL, then the updated profile. A stage that emits nothing, such as a cancelled
     * crop, ends the rest quietly without an error.
     */
    private ObservableSource<ProfileEntity> chooseImage(int requestCode) {
        return RxImagePicker.with(getContext())
                            .requestImage(requestCode)
                            .observeOn(AndroidSchedulers.mainThread())
                            .flatMap(new Function<File, ObservableSource<ActivityResult>>() {
                                @Override
                                public ObservableSource<ActivityResult> apply(@NonNull File fileUri) {
                                    return cropImage(fileUri);
                                }
                            })
                            .flatMap(new Function<ActivityResult, ObservableSource<String>>() {
                                @Override
                                public ObservableSource<String> apply(@NonNull final ActivityResult activityResult) {
                                    // Only an OK result carries the cropped file path, in the
                                    // "data" extra; any other result yields an empty stream.
                                    if (activityResult.isResultOK()) {
                                        // The path is emitted after a 500 ms delay, so the upload
                                        // starts half a second after the crop screen returns.
                                        return Observable.just(activityResult.getData().getStringExtra("data"))
                                                .delay(500, TimeUnit.MILLISECONDS);
                                    } else {
                                        return Observable.empty();
                                    }
                                }
                            })
                            .flatMap(new Function<String, ObservableSource<String>>() {
                                @Override
                                public ObservableSource<String> apply(@NonNull String fileName) {
                                    // The inner subscribeOn(io) runs the upload off the main
                                    // thread. The outer subscribeOn(mainThread) makes
                                    // doOnSubscribe show the loading dialog on the main thread.
                                    // doOnTerminate hides the dialog on success or error, if the
                                    // view is still attached.
                                    return UploadManager.getInstance()
                                                        .uploadFile(fileName)
                                                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                                        .doOnSubscribe(RxConsumerFactory.loadingConsumer(getContext(), getStrings(R.string.loading_update)))
                                                        .subscribeOn(AndroidSchedulers.mainThread())
                                                        .doOnTerminate(new Action() {
                                                            @Override
                                                            public void run() {
                                                                ViewModelLoading.hideLoadingIfAttached(PersonalInfoViewModel.this);
                                                            }
                                                        });
                                }
                            })
                            .flatMap(new Function<String, ObservableSource<ProfileEntity>>() {
                                @Override
                                public ObservableSource<ProfileEntity> apply(@NonNull String avatarUrl) {
                                    // Sends the uploaded URL under the "avatar_url" field; the
                                    // returned profile is what uploadAvatar's subscriber receives.
                                    return UserRepository.getInstance().updateProfile("avatar_url", avatarUrl);
                                }
                            });

    }

    private ObservableSource<ActivityResult> cropImage(@NonNull File fileUri) {
        // The crop screen gets the picked file's absolute path, and RxActivityResult turns its
        // later result into a single Observable emission.
        Intent intent = CropActivity.createIntent(getContext(), fileUri.getAbsolutePath());
        return RxActivityResult.startIntent(getView().getActivity(), intent);
    }

    private Action0 nicknameAction() {
        return new Action0() {
            @Override
            public void call() {
                NicknameActivity.launch(getContext());
            }
        };
    }

    private Action0 genderAction() {
        return new Action0() {
            @Override
            public void call() {
                // Gender is edited in a bottom sheet on this screen rather than in a separate
                // activity like the other fields.
                new PlainBottomSheetDialog(getContext()).show();
            }
        };
    }


    private Action0 ageAction() {
        return new Action0() {
            @Override
            public void call() {
                AgeActivity.launch(getContext());
            }
        };
    }

    private Action0 personalSignAction() {
        return new Action0() {
            @Override
            public void call() {
                PersonalSignActivity.launch(getContext());
            }
        };
    }
}
