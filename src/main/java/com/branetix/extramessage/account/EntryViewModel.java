/*
 * A labelled row on the personal-info page whose value text mirrors one field of the current user,
 * picked by the integer type passed to the constructor. When the view attaches, it subscribes to
 * the user property. For each emitted user, type 1 shows the name, 2 a localized gender label, 3
 * the age and 4 the signature, and the value is cleared while logged out. setValue returns this so
 * a caller can give a fixed value inline, and taps run the supplied action.
 */
package com.branetix.extramessage.account;

import android.databinding.ObservableField;
import android.view.View;

import com.branetix.extramessage.R;
import com.branetix.extramessage.databinding.ItemPersonalEntryBinding;
import com.branetix.extramessage.model.User;
import com.branetix.extramessage.model.manager.UserManager;

import io.galvafen.library.functions.Action0;
import io.galvafen.library.rx.RxHelper;
import io.galvafen.library.rx.bus.RxBus;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;
import io.galvafen.utils.common.ResHelper;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class EntryViewModel extends BaseViewModel<ViewInterface<ItemPersonalEntryBinding>> {
    public ObservableField<String> title = new ObservableField<>();
    public ObservableField<String> value = new ObservableField<>();
    private Action0 onClickAction;
    /**
     * Picks which user field loadValue copies. Type 5 skips loading entirely. Any other value
     * outside 1–4 leaves value unchanged on each emission while logged in.
     */
    private int type;

    public Disposable subscription;

    public EntryViewModel(String title, Action0 onClickAction, int type) {
        this.title.set(title);
        this.onClickAction = onClickAction;
        this.type = type;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_personal_entry;
    }

    /**
     * Returning this lets a caller chain a fixed value straight onto the constructor, which suits
     * type 5 rows that never load one.
     */
    public EntryViewModel setValue(String value) {
        this.value.set(value);
        return this;
    }

    @Override
    public void onViewAttached(View view) {
        // type 5 entries show no user value
        if (type != 5) {
            loadValue();
        }
    }

    private void loadValue() {
        // Disposing the earlier subscription keeps a single listener when the view is attached
        // more than once.
        RxHelper.safeDispose(subscription);
        // This subscription is not composed with the view-model lifecycle binding, so it is
        // released only in onDestroy.
        subscription = UserManager.getInstance()
                                  .getUserProperty()
                                  .subscribe(new Consumer<User>() {
                                      @Override
                                      public void accept(User user) {
                                          if (UserManager.getInstance().isLoggedIn()) {
                                              switch (type) {
                                                  case 1:
                                                      value.set(user.getName());
                                                      break;
                                                  case 2:
                                                      String gender = user.getGender();
                                                      // Null is mapped to an empty string because
                                                      // switching on a null String throws
                                                      // NullPointerException; the empty string then falls
                                                      // to the default branch and clears the value.
                                                      if (gender == null) {
                                                          gender = "";
                                                      }
                                                      // Gender arrives as a string code. For example, "2"
                                                      // shows the R.string.woman text, while "0", "" or
                                                      // any other code shows nothing.
                                                      switch (gender) {
                                                          case "1":
                                                              value.set(ResHelper.getString(R.string.man));
                                                              break;
                                                          case "2":
                                                              value.set(ResHelper.getString(R.string.woman));
                                                              break;
                                                          default:
                                                              value.set("");
                                                              break;
                                                      }
                                                      break;
                                                  case 3:
                                                      value.set(user.getAge());
                                                      break;
                                                  case 4:
                                                      value.set(user.getSignature());
                                                      break;
                                              }
                                          } else {
                                              value.set("");
                                          }
                                      }
                                  });
    }

    @Override
    public void onDestroy() {
        // Releases the user-property subscription through the bus helper before the base class
        // tears down.
        RxBus.dispose(subscription);
        super.onDestroy();
    }

    public void onClick(View view) {
        onClickAction.call();
    }
}
