/*
 * Hosts a PersonalInfoViewModel on the library ViewModelActivity. With no extras involved, launch
 * only names the class, and createViewModel hands back a freshly built view model.
 */
package com.branetix.extramessage.view.activity.user;

import android.content.Context;
import android.content.Intent;

import com.branetix.extramessage.account.PersonalInfoViewModel;

import io.galvafen.library.viewmodel.ViewModelActivity;

public class PersonalInfoActivity extends ViewModelActivity<PersonalInfoViewModel> {

  public static void launch(Context from) {
    from.startActivity(new Intent(from, PersonalInfoActivity.class));
  }

  @Override
  public PersonalInfoViewModel createViewModel() {
    return buildViewModel();
  }

  public PersonalInfoViewModel buildViewModel() {
    // No arguments are taken from the intent, so every launch builds an identical new view model.
    return new PersonalInfoViewModel();
  }

  @Override
  public void onViewAttached(PersonalInfoViewModel viewModel) {
    bindViewModel(viewModel);
  }

  public void bindViewModel(PersonalInfoViewModel viewModel) {

  }
}
