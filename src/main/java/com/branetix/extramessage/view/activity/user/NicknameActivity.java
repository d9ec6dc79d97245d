/*
 * Hosts a ModifyNicknameViewModel on the library ViewModelActivity. The screen takes no extras, so
 * launch passes a bare intent and the view model is built without arguments.
 */
package com.branetix.extramessage.view.activity.user;

import android.content.Context;
import android.content.Intent;

import com.branetix.extramessage.account.ModifyNicknameViewModel;

import io.galvafen.library.viewmodel.ViewModelActivity;

public class NicknameActivity extends ViewModelActivity<ModifyNicknameViewModel> {

  public static void launch(Context from) {
    from.startActivity(new Intent(from, NicknameActivity.class));
  }

  @Override
  public ModifyNicknameViewModel createViewModel() {
    return buildViewModel();
  }

  public ModifyNicknameViewModel buildViewModel() {
    // Nothing from the intent is used, so the view model's state comes from its own construction.
    return new ModifyNicknameViewModel();
  }

  @Override
  public void onViewAttached(ModifyNicknameViewModel viewModel) {
    bindViewModel(viewModel);
  }

  public void bindViewModel(ModifyNicknameViewModel viewModel) {

  }
}
