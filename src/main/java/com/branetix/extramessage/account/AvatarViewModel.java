/*
 * Shows the signed-in user's avatar in a personal-info list row and passes taps to an action
 * supplied by the caller. When the view attaches, it subscribes to the user manager's user
 * property and binds that subscription to this view model's lifecycle. Each emitted user writes
 * its avatar URL into the observable field that the layout reads, or an empty string when logged
 * out. setAvatar lets the owning page push a new URL directly.
 */
package com.branetix.extramessage.account;

import android.databinding.ObservableField;
import android.view.View;

import com.branetix.extramessage.R;
import com.branetix.extramessage.databinding.ItemPersonalAvatarBinding;
import com.branetix.extramessage.model.User;
import com.branetix.extramessage.model.manager.UserManager;

import io.galvafen.library.functions.Action0;
import io.galvafen.library.rx.RxHelper;
import io.galvafen.library.rx.RxVMLifecycle;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class AvatarViewModel extends BaseViewModel<ViewInterface<ItemPersonalAvatarBinding>>{
    public ObservableField<String> avatar = new ObservableField<>("");
    private Action0 onAvatarClick;
    public Disposable subscription;

    public AvatarViewModel(@NonNull Action0 onAvatarClick) {
        this.onAvatarClick = onAvatarClick;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_personal_avatar;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxHelper.safeDispose(subscription);
    }

    @Override
    public void onViewAttached(View view) {
        loadAvatar();
    }

    private void loadAvatar() {
        // The previous subscription is disposed first, so attaching the view again never leaves
        // two listeners writing to avatar.
        RxHelper.safeDispose(subscription);
        subscription = UserManager.getInstance().getUserProperty()
                                  .compose(RxVMLifecycle.bindViewModel(this))
                                  .subscribe(new Consumer<User>() {
                                      @Override
                                      public void accept(User user) {
                                          // Login state is checked again on each emission, so a
                                          // user emitted after logout still clears the image.
                                          if (UserManager.getInstance().isLoggedIn()) {
                                              avatar.set(user.getAvatar());
                                          } else {
                                              avatar.set("");
                                          }
                                      }
                                  });
    }

    public void onClick(View view) {
        onAvatarClick.call();
    }

    public void setAvatar(String avatar) {
        this.avatar.set(avatar);
    }
}
