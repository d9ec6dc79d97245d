/*
 * Hosts a PersonalSignViewModel on the library ViewModelActivity. launch needs only a Context
 * because nothing is passed, and createViewModel and onViewAttached forward to the build and bind
 * helpers.
 */
package com.branetix.extramessage.view.activity.user;

import android.content.Context;
import android.content.Intent;

import com.branetix.extramessage.account.PersonalSignViewModel;

import io.galvafen.library.viewmodel.ViewModelActivity;

public class PersonalSignActivity extends ViewModelActivity<PersonalSignViewModel> {

  public static void launch(Context from) {
    from.startActivity(new Intent(from, PersonalSignActivity.class));
  }

  @Override
  public PersonalSignViewModel createViewModel() {
    return buildViewModel();
  }

  public PersonalSignViewModel buildViewModel() {
    // The view model takes no input from the intent.
    return new PersonalSignViewModel();
  }

  @Override
  public void onViewAttached(PersonalSignViewModel viewModel) {
    bindViewModel(viewModel);
  }

  public void bindViewModel(PersonalSignViewModel viewModel) {

  }
}
