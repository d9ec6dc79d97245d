/*
 * Hosts a ModifyAgeViewModel on the library ViewModelActivity rather than the app's BaseActivity.
 * It needs no extras, so createViewModel and onViewAttached simply forward to buildViewModel and
 * bindViewModel.
 */
package com.branetix.extramessage.view.activity.user;

import android.content.Context;
import android.content.Intent;

import com.branetix.extramessage.account.ModifyAgeViewModel;

import io.galvafen.library.viewmodel.ViewModelActivity;

public class AgeActivity extends ViewModelActivity<ModifyAgeViewModel> {

  public static void launch(Context from) {
    from.startActivity(new Intent(from, AgeActivity.class));
  }

  @Override
  public ModifyAgeViewModel createViewModel() {
    return buildViewModel();
  }

  public ModifyAgeViewModel buildViewModel() {
    // A new view model with no arguments, since the intent carries nothing.
    return new ModifyAgeViewModel();
  }

  @Override
  public void onViewAttached(ModifyAgeViewModel viewModel) {
    bindViewModel(viewModel);
  }

  public void bindViewModel(ModifyAgeViewModel viewModel) {

  }
}
